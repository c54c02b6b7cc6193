/*
 * Reacts to game invite and exit events. A rejected or timed-out invite is logged, shown to the
 * user as a short top toast, and posted on the global notification center as GAME_EXT_EVENT with
 * the game info. An exit is only logged with its code.
 */
package com.yy.game.gamemodule.gameext;

import android.widget.Toast;

import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.game.gamemodule.GameLog;
import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * Side effects of game events outside the game itself: an invite rejected or timed out tells the
 * user and the listeners (notification GAME_EXT_EVENT with the game info), a game exit is logged.
 */
public class GameExtHandler {

    /**
     * Notification id posted for each handled event; extObj is the GameInfo.
     */
    public static final int GAME_EXT_EVENT = 0x7E10;

    public GameExtHandler() {
    }

    public void onGameInviteRejected(GameInfo gameInfo) {
        // A null game info is tolerated: the log uses an empty gid, and the posted notification
        // carries null as its payload.
        GameLog.info("GameExtHandler", "invite rejected gid:%s", gameInfo != null ? gameInfo.getGid() : "");
        TopToastUtils.showToast("Invitation declined", Toast.LENGTH_SHORT);
        post(gameInfo);
    }

    public void onGameInviteTimeout(GameInfo gameInfo) {
        GameLog.info("GameExtHandler", "invite timeout gid:%s", gameInfo != null ? gameInfo.getGid() : "");
        TopToastUtils.showToast("Invitation expired", Toast.LENGTH_SHORT);
        post(gameInfo);
    }

    public void onGameExited(GameInfo gameInfo, int exitCode) {
        GameLog.info("GameExtHandler", "game exited gid:%s code:%d", gameInfo != null ? gameInfo.getGid() : "", exitCode);
    }

    private void post(GameInfo gameInfo) {
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(GAME_EXT_EVENT, gameInfo));
    }
}
