/*
 * Stand-in for the app's channel and IM pages (not part of the module): ENTRY_CHANNEL enters the
 * channel of its EnterParam through the room service; IM_ROOM_SHOW opens the chat with the
 * bundle's target user, and MSG_OPEN_SINGLE_GAME_RANK opens the single-game rank page; both are
 * recorded in order for whoever looks.
 */
package channel;

import android.os.Message;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.IMsgHandler;
import com.yy.framework.core.MsgDispatcher;
import com.yy.game.msg.GameMessageController;
import com.yy.hiyo.channel.base.EnterParam;
import com.yy.hiyo.channel.base.IRoomService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChannelPageHost implements IMsgHandler {
    /** Chats opened: "targetUid:gameId". */
    public final List<String> openedChats = new CopyOnWriteArrayList<>();
    /** Rank pages opened (the message's obj: from the result page). */
    public final List<Object> openedRanks = new CopyOnWriteArrayList<>();

    public ChannelPageHost() {
        MsgDispatcher.getInstance().registerMessage(AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL, this);
        MsgDispatcher.getInstance().registerMessage(BaseMsgDef.IM_ROOM_SHOW, this);
        MsgDispatcher.getInstance().registerMessage(GameMessageController.MSG_OPEN_SINGLE_GAME_RANK, this);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL && msg.obj instanceof EnterParam) {
            IRoomService rooms = ServiceManagerProxy.getService(IRoomService.class);
            if (rooms != null) {
                rooms.enterRoom((EnterParam) msg.obj);
            }
        } else if (msg.what == BaseMsgDef.IM_ROOM_SHOW && msg.getData() != null) {
            openedChats.add(msg.getData().getLong("target_uid") + ":" + msg.getData().getString("im_game_id"));
        } else if (msg.what == GameMessageController.MSG_OPEN_SINGLE_GAME_RANK) {
            openedRanks.add(msg.obj == null ? Boolean.FALSE : msg.obj);
        }
    }

    @Override
    public Object handleMessageSync(Message msg) {
        // Opening a page has no answer.
        handleMessage(msg);
        return null;
    }
}
