/*
 * Routes pushes from the ikxd_through_d service to the controller's listeners. It handles only
 * send-message notifies. Unicast notifies addressed to the current account carry either plain
 * express text (data type 1) or barrage JSON (type 4), and broadcast notifies carry barrage JSON
 * (type 5) or express text (type 1). Barrage JSON is parsed on a background task and listeners are
 * called from its follow-up task, while express text is forwarded straight from the notify call.
 */
package com.yy.game.module.gamemessage;

import androidx.annotation.NonNull;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.game.base.IGameMsgListener;
import com.yy.hiyo.proto.callback.IProtoNotify;

import ikxd.through.KxdThrough;
import ikxd.through.ThroughType;
import ikxd.through.Uri;

class ThroughNotify implements IProtoNotify<KxdThrough> {
    final GameMessageController controller;

    ThroughNotify(GameMessageController controller) {
        this.controller = controller;
    }

    /**
     * Reports the same service name the controller uses for its through headers.
     */
    @Override
    public String serviceName() {
        return "ikxd_through_d";
    }

    public void handleThrough(@NonNull final KxdThrough through) {
        //through notify
        if(through.uri == Uri.kUriSendMessageNotify){
            if(through.send_message_notify.type == ThroughType.ThroughTypeUnicast){
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameMessageController", "ThroughTypeUnicast");
                }
                // Unicast pushes are acted on only when unicast_id equals the current uid; all
                // others are only logged.
                if(through.send_message_notify.data_type == 1 &&
                        through.send_message_notify.unicast_id == AccountUtil.getUid()){
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameMessageController", "onExpressNotify");
                    }
                    for (IGameMsgListener listener : controller.listeners) {
                        // The payload is handed over as raw UTF-8 text without parsing, on the
                        // thread that delivered the notify.
                        listener.onExpressNotify(through.send_message_notify.sender_id, through.send_message_notify.data.utf8());
                    }
                }
                if(through.send_message_notify.data_type == 4 && through.send_message_notify.unicast_id == AccountUtil.getUid()){
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameMessageController", "PK_GAME_BARRAGE onBarrageNotify");
                    }
                    // A one-element array lets the parse task hand its result to the notify task,
                    // since anonymous classes can capture only effectively final locals.
                    final BarrageInfo[] infos = new BarrageInfo[1];
                    YYTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            infos[0] = JsonParser.parseJsonObject(through.send_message_notify.data.utf8(), BarrageInfo.class);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            for (IGameMsgListener listener : controller.listeners) {
                                // Unicast barrages report the sender id as a string and use flag
                                // 0.
                                listener.onBarrageNotify(infos[0], String.valueOf(through.send_message_notify.sender_id), 0);
                            }
                        }
                    });
                }
            }else if(through.send_message_notify.type == ThroughType.ThroughTypeBroadcast){
                if(through.send_message_notify.data_type == 5){
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameMessageController", "TEAM_GAME_BARRAGE onBarrageNotify");
                    }
                    final BarrageInfo[] infos = new BarrageInfo[1];
                    YYTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            infos[0] = JsonParser.parseJsonObject(through.send_message_notify.data.utf8(), BarrageInfo.class);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // Broadcast barrages are dropped when parsing gives nothing, when the
                            // user is missing, or when the user uid is the current account.
                            // Messages broadcast through sendBroadcast were already echoed locally
                            // with the same flag 1.
                            if(infos[0] != null && infos[0].user != null && infos[0].user.uid != AccountUtil.getUid()){
                                for (IGameMsgListener listener : controller.listeners) {
                                    listener.onBarrageNotify(infos[0], through.send_message_notify.broadcast_id, 1);
                                }
                            }
                        }
                    });
                }else if(through.send_message_notify.data_type == 1){
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info("GameMessageController", "EMOJI_MSG onExpressBrocstNotify");
                    }
                    // Express broadcasts from the current account are skipped; the rest reach
                    // onExpressBrocstNotify with the broadcast id, the sender id and the raw UTF-8
                    // text.
                    if(through.send_message_notify.sender_id != AccountUtil.getUid()){
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("GameMessageController", "onExpressNotify");
                        }
                        for (IGameMsgListener listener : controller.listeners) {
                            listener.onExpressBrocstNotify(through.send_message_notify.broadcast_id, through.send_message_notify.sender_id, through.send_message_notify.data.utf8());
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for incoming pushes; all routing happens in handleThrough.
     */
    @Override
    public void onNotify(@NonNull KxdThrough data) {
        handleThrough(data);
    }
}
