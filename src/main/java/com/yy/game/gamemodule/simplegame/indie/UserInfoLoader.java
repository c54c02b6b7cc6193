/*
 * Runnable that parses a JSON array of user ids, then on the main thread looks up their user info
 * and passes each entry to the player's gamePlayer.
 */
package com.yy.game.gamemodule.simplegame.indie;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;

import java.util.List;

class UserInfoLoader implements Runnable {
    final String json;
    final IndieGamePlayer player;

    UserInfoLoader(IndieGamePlayer player, String json) {
        this.player = player;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            List<Long> list = JsonParser.parseJsonList(json, Long.class);
            // Only the parsing and the posting are inside the try; errors raised later inside the
            // posted task are not caught here.
            YYTaskExecutor.postToMainThread(new Runnable() {

                final List<Long> userIds = list;
                @Override
                public void run() {
                    // Skips the update if the player has no gamePlayer by the time the task runs.
                    if(player.gamePlayer == null){
                        return;
                    }
                    // Passes no callback, so only the infos this call returns now are applied; a
                    // null or empty result updates nothing.
                    List<UserInfoKS> users = KvoModuleManager.getModule(UserInfoModule.class).getUserInfos(userIds, null);
                    if (users != null && !users.isEmpty()) {
                        for (UserInfoKS kvo : users) {
                            player.gamePlayer.updateUserInfo(kvo.uid, kvo);
                        }
                    }

                }
            });
        } catch (Exception e) {
            MLog.error("IndieGamePlayer", e);
        }
    }
}
