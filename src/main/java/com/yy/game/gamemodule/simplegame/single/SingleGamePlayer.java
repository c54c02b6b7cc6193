/*
 * Extends the indie player so that each result string the game posts is also broadcast as
 * SINGLE_GAME_SHOW_TOAST_VIEW, and the stored result is passed on when the game exits. On exit,
 * resultType 1 sends MSG_SINGLE_GAME_RESULT synchronously with the game model and a bundle of
 * result, room id and game id. Any other type sends MSG_UPLOAD_SINGLE_GAME_RECORD without waiting,
 * with the game id and the record.
 */
package com.yy.game.gamemodule.simplegame.single;

import android.os.Bundle;
import android.os.Message;

import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.game.gamemodule.simplegame.indie.IndieGamePlayer;
import com.yy.game.msg.GameMessageController;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;

import org.jetbrains.annotations.NotNull;

/**
 * A solo (mode 3) game's play: an indie game whose each new score shows the incentive bubble, and
 * whose result, once the game exits, goes to the result window when the game finished (exit type
 * 1), else is only uploaded.
 */
public class SingleGamePlayer extends IndieGamePlayer {

    public SingleGamePlayer(Environment environment, IGameLifecycle lifecycle) {
        super(environment, lifecycle);
    }

    @Override
    public void onGameResult(@NotNull String result) {
        // The parent runs first, so its handling of the result comes before the broadcast; the
        // whole result string is the notification payload.
        super.onGameResult(result);
        NotificationCenter.getGlobalInstance().notify(new Notification(GameNotificationDef.SINGLE_GAME_SHOW_TOAST_VIEW, result));
    }

    @Override
    public void onGameExited(GamePlayContext context, int resultType) {
        super.onGameExited(context, resultType);
        // Nothing is sent without a context, its game info, or a non-empty stored result.
        if (context == null || context.getGameInfo() == null || StringUtils.isEmpty(context.getGameResult())) {
            return;
        }
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        if (resultType == 1) {
            msg.what = GameMessageController.MSG_SINGLE_GAME_RESULT;
            msg.obj = context.buildGameModel();
            bundle.putString("single_game_result", context.getGameResult());
            bundle.putString("single_game_room_id", context.getRoomId());
            bundle.putString("single_game_id", context.getGameInfo().getGid());
            msg.setData(bundle);
            // Sent synchronously here, whereas the upload branch below uses sendMessage.
            sendMessageSync(msg);
        } else {
            msg.what = GameMessageController.MSG_UPLOAD_SINGLE_GAME_RECORD;
            bundle.putString("gameId", context.getGameInfo().getGid());
            bundle.putString("record", context.getGameResult());
            msg.setData(bundle);
            sendMessage(msg);
        }
    }
}
