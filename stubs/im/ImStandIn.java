/*
 * Stand-in for the IM host: a small working replacement, only the members this module calls.
 * Messages sent go to the other user on the game server stand-in; game invite messages other users
 * send arrive here and are handed, on the main thread, to the game invite receiver, and "invite no
 * longer valid" messages (an invited friend's invite to a team that ended) to the invalid receiver.
 */
package im;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.im.GameMessageModel;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.im.ISendImMsgCallback;
import com.yy.hiyo.im.ImSendService;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.ImMsgReqParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Consumer;

import gameserver.InviteHandlers;

public class ImStandIn implements ImService, ImSendService {

    private final InviteHandlers server;

    public ImStandIn(InviteHandlers server, Consumer<GameMessageModel> inviteReceiver, Consumer<GameMessageModel> invalidReceiver) {
        this.server = server;
        server.setImInvalidClient(msg -> {
            GameMessageModel model = toGameMessage(msg);
            if (model != null) {
                YYTaskExecutor.postToMainThread(() -> invalidReceiver.accept(model));
            }
        });
        server.setImClient(msg -> {
            GameMessageModel model = toGameMessage(msg);
            if (model != null) {
                YYTaskExecutor.postToMainThread(() -> inviteReceiver.accept(model));
            }
        });
    }

    private static GameMessageModel toGameMessage(ImMsgReqParam msg) {
        try {
            JSONObject payload = new JSONObject(msg.payload);
            GameMessageModel model = new GameMessageModel();
            model.setPkId(payload.optString("pkId"));
            model.setGameId(payload.optString("gameId"));
            model.setType(payload.optInt("type"));
            model.setFromUserId(msg.fromUid);
            model.setToUserId(msg.toUid);
            model.setServerTime(payload.optLong("time", System.currentTimeMillis()));
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public ImSendService getSendService() {
        return this;
    }

    @Override
    public void sendOldIMHttpMsg(ImMsgReqParam param, ISendImMsgCallback callback) {
        server.deliverIm(param);
        if (callback != null) {
            callback.onSuccess(param);
        }
    }

    @Override
    public void sendOldIMToDbMsg(ImMsgReqParam param, ImMessageDBBean dbBean, ISendImMsgCallback callback) {
        sendOldIMHttpMsg(param, callback);
    }
}
