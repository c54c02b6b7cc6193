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
        public void removeDataListener(IDataListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void sendMsg(BaseImMsg msg) {
            sent.add(msg);
            for (IDataListener l : listeners) {
                if (l.expectMsg(id, msg)) {
                    l.onReceiveMsg(msg);
                }
            }
            // The channel took the message: its senders are told it was sent.
            for (IDataListener l : listeners) {
                l.onMsgStatuChanged(msg, 1);
            }
        }

        /** Game invites sent into this channel. */
        public final List<GameMessageModel> gameInvites = new CopyOnWriteArrayList<>();

        @Override
        public void sendOutsideGameInvite(GameMessageModel model, String cid, String gameName) {
            gameInvites.add(model);
        }
    }

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    /** The user's joined channels, and the plugin (game) each channel runs. */
    public final List<com.yy.hiyo.channel.base.bean.MyJoinChannelItem> joined = new CopyOnWriteArrayList<>();
    public final Map<String, biz.PluginInfo> plugins = new ConcurrentHashMap<>();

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
            callBack.onSuccess(new ArrayList<>(joined));
        }
    }

    @Override
    public void queryChannelPluginInfoByCid(Set<String> cids, IPluginInfoCallBack callBack) {
        List<net.ihago.channel.srv.mgr.ChannelPlugin> list = new ArrayList<>();
        for (String cid : cids) {
            if (plugins.containsKey(cid)) {
                list.add(new net.ihago.channel.srv.mgr.ChannelPlugin.Builder().cid(cid).plugin_info(plugins.get(cid)).build());
            }
        }
        if (callBack != null) {
            callBack.onGetPluginInfoList(list);
        }
    }

    @Override
    public void addConfigOrMyJoinedChannelsListener(IControlConfigOrJoinedChannelsListener listener) {
    }

    @Override
    public void removeConfigOrMyJoinedChannelsListener(IControlConfigOrJoinedChannelsListener listener) {
    }
}
