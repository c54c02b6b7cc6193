/*
 * Declares what the web-game helpers need from the player that hosts them: the exit flow,
 * reporting events to the game, access to its window and play context, and answering profile
 * requests by uid through sendUserInfo. The static getApiHost lets callers read the API host
 * without any instance.
 */
package com.yy.game.gamemodule.webgame;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.game.gamemodule.base.gameview.IGameWindow;
import com.yy.game.module.jscallappmodule.model.GameUserInfo;
import com.yy.hiyo.game.service.bean.GamePlayContext;

import java.util.List;

/**
 * What the web-game pieces (menu button, exit confirm, background window, uid and profile
 * callbacks) need from the web-game player that hosts them; the game SDK bridge reads the API
 * host from here.
 */
public interface WebGameConfig {

    /**
     * API host the web games and the game SDK talk to (the app's configured API host).
     */
    static String getApiHost() {
        return UriProvider.getApiHost();
    }

    /**
     * Starts the exit flow; needConfirm shows a confirm dialog first.
     */
    void showExitDialog(Boolean needConfirm, String gid, String gameName);

    /**
     * Reports a player event (e.g. 1001 = the user asked to leave) to the running game.
     */
    void handleEvent(Long event);

    /**
     * The window the game runs in, or null when it is not shown.
     */
    IGameWindow gameWindow();

    /**
     * Ends the game directly, with none of the confirm flow of showExitDialog.
     */
    void exitGame();

    /**
     * The context of the game being played; it may be null before a game is started.
     */
    GamePlayContext gamePlayContext();

    /**
     * Receives the uid of one profile request together with the tag that request came with.
     */
    void onUidReceived(Long uid, int tag);

    /**
     * Sends the requested user profiles back to the game; code 0 is success, 1 failure.
     */
    void sendUserInfo(List<GameUserInfo> list, String msg, int code, int reqType);
}
