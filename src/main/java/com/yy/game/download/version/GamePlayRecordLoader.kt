/*
 * Load callback for play records that passes each record's game id and play count to GameVersion;
 * a null list does nothing.
 */
package com.yy.game.download.version

import com.yy.appbase.data.GamePlayRecordBean
import com.yy.appbase.data.MyBox

import java.util.ArrayList

class GamePlayRecordLoader : MyBox.IGetItemsCallBack<GamePlayRecordBean> {
    override fun onLoaded(datas: ArrayList<GamePlayRecordBean>?) {
        if (datas != null) {
            for (data in datas) {
                GameVersion.updatePlayCount(data.gid, data.playTimes)
            }
        }
    }
}
