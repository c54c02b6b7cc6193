// Stand-in for the channel host: a small working replacement, only the members this module calls.
// It holds the channels asked for (created on first use), relays each message sent on a channel
// to the listeners of that channel that expect it, and lets a user leave a channel.
package gamecalls;

import com.yy.appbase.im.GameMessageModel;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.bean.ChannelLeaveResp;
import com.yy.hiyo.channel.base.callback.IPluginInfoCallBack;
import com.yy.hiyo.channel.base.service.IChannel;
import com.yy.hiyo.channel.base.service.IMsgService;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelCenterStandIn implements IChannelCenterService {

    /** One channel: its sent messages and listeners. */
    public static final class Channel implements IChannel, IMsgService {
        private final String id;
        private final List<BaseImMsg> sent = new CopyOnWriteArrayList<>();
        private final List<IDataListener> listeners = new CopyOnWriteArrayList<>();
        private boolean left;

        Channel(String id) {
            this.id = id;
        }

        public List<BaseImMsg> getSent() {
            return sent;
        }

        public boolean isLeft() {
            return left;
        }

        @Override public String getChannelId() { return id; }
        @Override public IMsgService getMsgService() { return this; }

        @Override
        public void leave(ILeaveCallBack callBack) {
            left = true;
            if (callBack != null) {
                ChannelLeaveResp resp = new ChannelLeaveResp();
                resp.channelId = id;
                callBack.onSuccess(id, resp);
            }
        }

        @Override
        public void addDataListener(IDataListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void sendMsg(BaseImMsg msg) {
            sent.add(msg);
            for (IDataListener l : listeners) {
                if (l.expectMsg(id, msg)) {
                    l.onReceiveMsg(msg);
                }
            }
        }

        @Override
        public void sendOutsideGameInvite(GameMessageModel model, String cid, String gameName) {
        }
    }

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    @Override
    public IChannel getChannel(String channelId) {
        String id = channelId == null ? "" : channelId;
        Channel c = channels.get(id);
        if (c == null) {
            c = new Channel(id);
            channels.put(id, c);
        }
        return c;
    }

    @Override
    public void getMyJoinedChannels(IGetMyJoinedChannelsCallBack callBack, boolean forceRefresh) {
        if (callBack != null) {
            callBack.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void queryChannelPluginInfoByCid(Set<String> cids, IPluginInfoCallBack callBack) {
    }

    @Override
    public void addConfigOrMyJoinedChannelsListener(IControlConfigOrJoinedChannelsListener listener) {
    }
}
