/*
 * Game module for indie games. It listens for the indie-game message and plays games through a
 * single reused IndieGamePlayer. It offers no matching and no game selection. On leave, it also
 * makes the player exit the game.
 */
package com.yy.game.gamemodule.simplegame.indie;

import android.os.Message;

import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.base.MatchGameHandler;
import com.yy.game.gamemodule.base.GamePlayer;
import com.yy.game.gamemodule.base.GameSelector;
import com.yy.game.msg.GameMsgDef;
import com.yy.hiyo.game.service.callback.ILeaveGameCallback;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.game.service.protocol.ISelectCallBack;

public class IndieGameController extends GameModuleBase {
    public IndieGameController(Environment environment, int gameType) {
        super(environment, gameType);
        registerMessage(GameMsgDef.MSG_INDIE_GAME);
    }

    @Override
    public Object handleMessageSync(Message msg) {
        return super.handleMessageSync(msg);
    }

    @Override
    public GamePlayer getGamePlayer(IGameLifecycle gameService) {
        // Lazily creates one player; later calls return that player and ignore the gameService
        // they pass in.
        if (this.gamePlayer != null) {
            return this.gamePlayer;
        }
        gamePlayer = new IndieGamePlayer(getEnvironment(), gameService);
        return gamePlayer;
    }

    @Override
    public MatchGameHandler getMatchGameHandler(IMatchGameLifecycle matchGameService) {
        // Returns no match handler; getGameSelector below likewise returns null.
        return null;
    }

    @Override
    public GameSelector getGameSelector(ISelectCallBack selectCallBack) {
        return null;
    }

    @Override
    public void leaveGame(ILeaveGameCallback leaveGameCallback) {
        // The base leave logic runs first; then the player, if one was ever created, is told to
        // exit.
        super.leaveGame(leaveGameCallback);

        if (gamePlayer != null) {
            gamePlayer.exitGame(1004, 2);
        }
    }
}
