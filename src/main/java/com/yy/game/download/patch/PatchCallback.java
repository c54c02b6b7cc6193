/*
 * Receives a patch attempt's outcome from PatchApplier: success, or failure with a message.
 */
package com.yy.game.download.patch;

import com.yy.hiyo.game.base.bean.BasicGameInfo;

public interface PatchCallback {

    /**
     * 游戏增量补丁成功
     */
    void onPatchSuccess(BasicGameInfo gameInfo);

    /**
     * 游戏增量补丁失败
     */
    void onPatchError(BasicGameInfo gameInfo, String errorMsg);
}
