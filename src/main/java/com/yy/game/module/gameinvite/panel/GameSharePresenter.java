/*
 * Backs the game-share invite panel, holding the friend and joined-channel lists it shows and
 * tracking invites that wait to expire. Friends come from an API gateway request, or from a
 * GameShareDataAdapter once an invite container is bound. Channels come from the channel center
 * service and are then enriched with owner avatars and current plugin info. Every change is pushed
 * to the InviteListCallback, where section 0 is friends and section 1 is channels. Clicks from
 * both tabs go through one shared InviteClickHandler, which reads channelItems, panelView and
 * inviteListener directly.
 */
package com.yy.game.module.gameinvite.panel;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import biz.PluginInfo;

import com.yy.appbase.kvo.FindFriend;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.OnProfileCallback;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.game.R;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamInviteServicesController;
import com.yy.game.module.gameinvite.panel.bean.ButtonInfo;
import com.yy.game.module.gameinvite.panel.bean.ChannelInviteItem;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;
import com.yy.game.module.gameinvite.panel.bean.InviteBase;
import com.yy.game.module.gameinvite.panel.bean.InviteChannelInfo;
import com.yy.game.module.gameinvite.panel.view.ChannelInviteView;
import com.yy.game.module.gameinvite.panel.view.FriendInviteView;
import com.yy.game.module.gameinvite.panel.view.InviteClickListener;
import com.yy.game.module.gameinvite.panel.view.InviteListCallback;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;
import com.yy.hiyo.channel.base.callback.IPluginInfoCallBack;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.apigateway.ApiGateway;
import ikxd.apigateway.GetHFAFriendsReq;
import ikxd.apigateway.Uri;
import ikxd.apigateway.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.ihago.channel.srv.mgr.ChannelPlugin;

public class GameSharePresenter {

    private static final String TAG = "GameSharePresenter";

    private Context context;
    /**
     * Receives list and row updates; every use is null-checked, so the presenter keeps working
     * with no panel attached.
     */
    InviteListCallback panelView;
    /**
     * Created lazily by addPendingInvite; stays null until the first invite is added.
     */
    private List<InviteBase> pendingInvites;

    /**
     * Non-null only after bindInviteContainer gets a container; while set, the friend request, the
     * pending-invite list and the expiry timer are all skipped.
     */
    private GameShareDataAdapter dataAdapter;

    /**
     * Kept as one instance so the same Runnable can be removed before it is posted again, and
     * cancelled from outside.
     */
    private Runnable refreshTask = this::checkExpiredInvites;

    public void setInviteListener(InviteClickListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    /**
     * Outside listener, told about a click only after InviteClickHandler has updated the item's
     * state.
     */
    InviteClickListener inviteListener;
    private String gameId;
    /**
     * Shared by both tabs, so friend and channel clicks reach the same handler holding this
     * presenter.
     */
    private InviteClickListener itemClickListener = new InviteClickHandler(this);


    public GameSharePresenter(InviteListCallback panelView, Context context, String gameId){
        this.panelView = panelView;
        this.context = context;
        this.gameId = gameId;
    }

    /**
     * A null container leaves any existing adapter in place. The adapter gets this presenter
     * before it starts observing, so it can push items back from its first update.
     */
    public void bindInviteContainer(TeamInviteServicesController.InviteFriendContainer container) {
        if (container != null) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info(TAG, "need new GameShareDataAdapter", new Object[0]);
            }
            dataAdapter = new GameShareDataAdapter(container);
            dataAdapter.setPresenter(this);
            dataAdapter.startObserving();
        }
    }

    final boolean hasDataAdapter() {
        return dataAdapter != null;
    }


    // Drops expired pending invites and schedules the next check for the remaining ones
    private void checkExpiredInvites() {
        // Drops any scheduled run first, so that each call leaves at most one pending check.
        YYTaskExecutor.removeRunnableFromMainThread(refreshTask);
        final long now = System.currentTimeMillis();
        long nextCheckTime = Long.MAX_VALUE;

        final Iterator<InviteBase> iterator = pendingInvites.iterator();
        while (iterator.hasNext()) {
            final InviteBase invite = iterator.next();
            // Expired invites are removed through the iterator, which keeps the loop valid, and
            // their row is refreshed so the panel shows them as invitable again.
            if (invite.inviteState.resetIfExpired(now)) {
                iterator.remove();
                notifyItemRemoved(invite);
            } else {
                // The next delay is the smallest (now minus state time) among the invites that
                // remain; for example, invites set 2000 ms and 5000 ms ago give a delay of 2000
                // ms.
                final long diff = now - invite.inviteState.getStateTime();
                if (diff < nextCheckTime) {
                    nextCheckTime = diff;
                }
            }
        }

        // With no invites left, nothing is posted and the timer stops until addPendingInvite or
        // resumeExpiryCheck runs.
        if(pendingInvites.size() > 0){
            YYTaskExecutor.postToMainThread(refreshTask, nextCheckTime);
        }

    }

    /**
     * Adding an invite runs a check at once, which also reschedules the timer for the new set.
     */
    void addPendingInvite(InviteBase invite) {
        if (pendingInvites == null) {
            pendingInvites = new ArrayList<>();
        }
        pendingInvites.add(invite);
        checkExpiredInvites();
    }

    /**
     * Despite its name, this only refreshes one row. It finds the item by reference (not by
     * equals) in the matching list and redraws it. Anything that is not a FriendInviteItem is
     * looked up among the channels.
     */
    void notifyItemRemoved(InviteBase item) {
        if (item instanceof FriendInviteItem) {
            int index = -1;
            for (int i = 0; i < friendItems.size(); i++) {
                FriendInviteItem friend = friendItems.get(i);
                if (friend == item) {
                    index = i;
                    break;
                }
            }
            if (panelView != null) {
                if (index >= 0) {
                    // Section 0 is the friend list; an item not found (index -1) causes no update.
                    panelView.updateRange(0, index);
                }
            }
        } else {
            // Same search in the channel list, refreshed as section 1.
            int index = -1;
            for (int i = 0; i < channelItems.size(); i++) {
                ChannelInviteItem channel = channelItems.get(i);
                if (channel == item) {
                    index = i;
                    break;
                }
            }
            if (panelView != null) {
                if (index >= 0) {
                    panelView.updateRange(1, index);
                }
            }

        }
    }

    /**
     * The plugin's pid is used as a game id. If no game matches, nothing is shown.
     */
    void showPluginInviteFailed(@NonNull PluginInfo channelPluginId) {
        IGameInfoService gameService = ServiceManagerProxy.getServiceManager()
                .getService(IGameInfoService.class);
        GameInfo gameInfo = gameService.getGameInfoByGid(channelPluginId.pid);
        if (gameInfo != null) {
            String failTips = StringUtils.formatWitUSLocal(ResourceUtils.getString(R.string.tips_invite_channel_failed_by_plugin), gameInfo.getGname());
            ToastUtils.showToast(RuntimeContext.sApplicationContext, failTips, Toast.LENGTH_SHORT);
        }
    }


    /*Invite Friend UI logic*/
    public List<ButtonInfo> getTabs() {
        // Order matters: the friend tab is first and the channel tab second, matching sections 0
        // and 1 of updateRange.
        List<ButtonInfo> tabs = new ArrayList<>(2);
        tabs.add(createFriendTab());
        tabs.add(createChannelTab());
        return tabs;
    }

    private ButtonInfo createFriendTab(){
        ButtonInfo buttonInfo = new ButtonInfo();
        FriendInviteView view = new FriendInviteView(context);
        view.setChannel(itemClickListener);
        buttonInfo.view = view;
        buttonInfo.text = ResourceUtils.getString(R.string.title_game_share_friend_tab);
        return buttonInfo;
    }

    private ButtonInfo createChannelTab(){
        ButtonInfo buttonInfo = new ButtonInfo();
        ChannelInviteView view = new ChannelInviteView(context);
        view.setChannel(itemClickListener);
        buttonInfo.view = view;
        buttonInfo.text = ResourceUtils.getString(R.string.title_game_share_channel_tab);
        return buttonInfo;
    }

    /**
     * Fills the friend tab from the server unless a data adapter already supplies friends.
     */
    public void queryInviteFriends() {
        if(hasDataAdapter()) return;


        // Asks for at most 40 friends.
        GetHFAFriendsReq req = new GetHFAFriendsReq.Builder().limit(40L).build();
        Header header = ProtoManager.getInstance().getHeader("ikxd_apigateway_d");
        ApiGateway apiGateway = new ApiGateway.Builder().header(header).get_hfa_friends_req(req).uri(Uri.kUriGetHFAFriendsReq).build();
        ProtoManager.getInstance().send(apiGateway, new IProtoCallback<ApiGateway>() {
            @Override
            public void onResponse(@Nullable ApiGateway apiGateway1) {
                // A null response only logs, and the friend list keeps its previous contents.
                if (apiGateway1 == null) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "queryInviteFriendList error, proto is null", new Object[0]);
                    }
                    return;
                }
               List<UserInfo> list = apiGateway1.get_hfa_friends_res.users;
                StringBuilder uidsInfo = new StringBuilder();
                uidsInfo.append("[");
                // Null entries are skipped, so the list may be shorter than the response; the uids
                // string is for the log only.
                friendItems = new ArrayList<>(FP.size(list));
                for (UserInfo userInfo : list) {
                    if (userInfo == null) {
                        continue;
                    }
                    FindFriend findFriend = FindFriend.transform(userInfo);
                    friendItems.add(new FriendInviteItem(findFriend));
                    uidsInfo.append("" + userInfo.uid + ", ");
                }
                uidsInfo.append("]");

                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "queryInviteFriendList success,size:%d, uids = %s", friendItems.size(), uidsInfo.toString());
                }
                // Applied directly in the callback, unlike the timeout and error paths, which post
                // to the main thread.
                setFriendItems(friendItems);
            }

            @Override
            public boolean retryWhenTimeout(boolean b) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "queryInviteFriendList retryWhenTimeout", new Object[0]);
                }
                YYTaskExecutor.postToMainThread(() -> setFriendItems(Collections.emptyList()));
                return false;
            }

            @Override
            public boolean retryWhenError(boolean canRetry, String reason, int code) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "queryInviteFriendList retryWhenError", new Object[0]);
                }
                YYTaskExecutor.postToMainThread(() -> setFriendItems(Collections.emptyList()));
                return false;
            }

        });

    }

    /**
     * Only a successful, non-empty result replaces the channel list; errors are logged and the
     * panel is left as it is.
     */
    public void queryJoinedChannels() {
        IChannelCenterService channelService = ServiceManagerProxy.getServiceManager().getService(IChannelCenterService.class);
        channelService.getMyJoinedChannels(new IChannelCenterService.IGetMyJoinedChannelsCallBack() {
            @Override
            public void onSuccess(ArrayList<MyJoinChannelItem> list) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "queryMyChannelList size: %s", FP.size(list));
                }
                // Moves the list build and panel update onto the main thread.
                YYTaskExecutor.postToMainThread(() -> {
                    if (!FP.empty(list)) {
                        onChannelsLoaded(list);
                    }
                });
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "queryMyChannelList errorCode: %s , ex: %s", errorCode, exception);
                }
            }
        }, false);
    }

    /**
     * Rebuilds channelItems from scratch, skipping null entries. It shows them at once, then
     * starts two async loads that fill in avatars and plugin info on the same item objects.
     */
    private void onChannelsLoaded(List<MyJoinChannelItem> list) {
        channelItems = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            MyJoinChannelItem item = list.get(i);
            if (item != null) {
                InviteChannelInfo channel = new InviteChannelInfo(item);
                final ChannelInviteItem inviteChannel = new ChannelInviteItem(channel);
                channelItems.add(inviteChannel);
            }
        }

        if (panelView != null){
            panelView.showChannels(channelItems);
        }
        loadChannelAvatars();
        loadChannelPluginInfo();
    }


    private void loadChannelAvatars() {
        if (FP.empty(channelItems)) {
            return;
        }

        // Owner uids are collected per channel, so a user who owns several channels appears more
        // than once.
        List<Long> userIds = new ArrayList<>(channelItems.size());
        for (int i = 0; i < channelItems.size(); i++) {
            ChannelInviteItem channelItem = channelItems.get(i);
            userIds.add(channelItem.channel.ownerUid);
        }

        UserInfoModule userService = KvoModuleManager.getModule(UserInfoModule.class);
        userService.getUserInfos(userIds, new OnProfileCallback() {
            @Override
            public void onSuccess(int id, List<UserInfoKS> list) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "queryChannelAvatar onSuccess size: %s", FP.size(list));
                }
                // An empty result leaves avatars unset and sends nothing to the panel.
                if (FP.empty(list)) {
                    return;
                }
                // Each channel takes the avatar and gender of the first returned user whose uid
                // equals its owner uid; channels with no match keep their defaults.
                for (int channelIndex = 0; channelIndex < channelItems.size(); channelIndex++) {
                    ChannelInviteItem channelItem = channelItems.get(channelIndex);

                    for (int userIndex = 0; userIndex < list.size(); userIndex++) {
                        UserInfoKS userInfoKS = list.get(userIndex);
                        if (userInfoKS == null) {
                            continue;
                        }
                        if (userInfoKS.uid == channelItem.channel.ownerUid) {
                            channelItem.channel.avatar = userInfoKS.avatar;
                            channelItem.channel.gender = userInfoKS.getSex();
                            break;
                        }
                    }

                }

                YYTaskExecutor.postToMainThread(() -> {
                    if (panelView != null) {
                        panelView.showNoData();
                    }
                });
            }

            @Override
            public void onFail(int id, String msg, String response) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "queryChannelAvatar onFail", new Object[]{});
                }
            }
        });
    }

    /**
     * Loads plugin info for all channels, then re-sorts and shows them again.
     */
    private void loadChannelPluginInfo() {
        if (FP.empty(channelItems)) {
            return;
        }
        // A set, so channels sharing a cid are queried once; items with no channel info are left
        // out.
        HashSet<String> cids = new HashSet<>(channelItems.size());
        for (int i = 0; i < channelItems.size(); i++) {
            ChannelInviteItem item = channelItems.get(i);
            if (item != null && item.channel != null) {
                cids.add(item.channel.cid);
            }
        }

        queryChannelPlugins(cids, new IPluginInfoCallBack() {
            @Override
            public void onGetPluginInfoList(@Nullable List<ChannelPlugin> channelPlugins) {
                // The list is re-sorted by ChannelInviteItem's own ordering only when some plugin
                // info came back; an empty result or a failure leaves the order unchanged.
                if (panelView != null && !FP.empty(channelPlugins)) {
                    Collections.sort(channelItems);
                    panelView.showChannels(channelItems);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    /**
     * Shared by the bulk load and by channel clicks. It writes returned plugin info onto the
     * matching items in channelItems, then forwards the raw result to callBack. An empty cid set
     * returns at once and never calls callBack.
     */
    final void queryChannelPlugins(HashSet<String> cids, IPluginInfoCallBack callBack) {
        if (FP.empty(cids)) {
            return;
        }
        IChannelCenterService channelService = ServiceManagerProxy.getServiceManager().getService(IChannelCenterService.class);
        channelService.queryChannelPluginInfoByCid(cids, new IPluginInfoCallBack() {
            @Override
            public void onGetPluginInfoList(@Nullable List<ChannelPlugin> channelInfos) {
                if (!FP.empty(channelInfos)) {
                    for (int i = 0; i < channelInfos.size(); i++) {
                        ChannelPlugin channelInfo = channelInfos.get(i);
                        if (channelInfo == null) {
                            continue;
                        }

                        // Only the first item with the same cid is updated; entries whose
                        // plugin_info is null do not overwrite existing data.
                        for (int j = 0; j < channelItems.size(); j++) {
                            ChannelInviteItem channelItem = channelItems.get(j);
                            if (channelItem == null || channelItem.channel == null) {
                                continue;
                            }
                            if (StringUtils.equal(channelItem.channel.cid, channelInfo.cid)
                                    && channelInfo.plugin_info != null) {
                                channelItem.channel.pluginInfo = channelInfo.plugin_info;
                                break;
                            }
                        }
                    }
                } else {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "queryChannelCurPluginId size is 0", new Object[0]);
                    }
                }
                // Forwarded whether or not anything matched, so the caller decides what an empty
                // result means.
                if (callBack != null) {
                    callBack.onGetPluginInfoList(channelInfos);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info(TAG, "queryChannelCurPluginId msg: %s", msg);
                }
                // Failures are passed through unchanged, so callers can reset any loading state.
                if (callBack != null) {
                    callBack.onFailed(msg);
                }
            }
        });
    }

    /**
     * Restarts the expiry timer after cancelExpiryCheck. It does nothing without pending invites
     * or when a data adapter is bound.
     */
    public void resumeExpiryCheck() {
        if(FP.size(pendingInvites) > 0 && !hasDataAdapter()){
            checkExpiredInvites();
        }
    }

    /**
     * Stops only the scheduled run; pending invites are kept and checked again on resume.
     */
    public void cancelExpiryCheck(){
        YYTaskExecutor.removeTask(refreshTask);
    }

    /**
     * Replaced wholesale by setFriendItems; notifyItemRemoved and updateFriendInviteState search
     * it by reference and by uid.
     */
    private List<FriendInviteItem> friendItems;
    /**
     * Package-private because InviteClickHandler reads and sorts it directly.
     */
    List<ChannelInviteItem> channelItems;

    private Set<Long> seatUids;

    /**
     * Removes friends who are already seated from the friend tab. For example, friends 1, 2 and 3
     * with seats {2} leave 1 and 3, each with its invite state reset.
     */
    public void onSeatChanged(Set<Long> uids) {
        this.seatUids = uids;
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onSeatChanged : %s  size: %s", seatUids, FP.size(friendItems));
        }
        // With no seats or no friends, the stored list is kept as is, seated friends included.
        if (FP.empty(seatUids) || FP.empty(friendItems)) {
            return;
        }
        List<FriendInviteItem> uninviteList = new ArrayList<>(friendItems.size());
        for (int i = 0; i < friendItems.size(); i++) {
            FriendInviteItem friendInviteItem = friendItems.get(i);
            if (friendInviteItem == null || friendInviteItem.friend == null) {
                continue;
            }
            // Friends not in a seat have their state cleared so they can be invited again; seated
            // friends are dropped from the new list.
            if (!seatUids.contains(friendInviteItem.friend.getUid())) {
                friendInviteItem.inviteState.reset();
                uninviteList.add(friendInviteItem);
            }
        }

        // The rebuilt list is applied on the main thread. It becomes the new friendItems, so
        // dropped friends stay gone until the next full load.
        YYTaskExecutor.postToMainThread(() -> setFriendItems(uninviteList));
    }


    /**
     * Replaces the list by reference and shows it; the caller's list becomes the one that later
     * lookups search.
     */
    public void setFriendItems(List<FriendInviteItem> friendItems) {
        this.friendItems = friendItems;
        if (panelView != null) {
            panelView.showFriends(friendItems);
        }
    }

    /**
     * Copies the invited flag from an item that may be a separate object onto the presenter's own
     * entry, matched by uid, then redraws that row.
     */
    public void updateFriendInviteState(FriendInviteItem item) {
        if (FP.empty(friendItems) || item == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < friendItems.size(); i++) {
            FriendInviteItem friendInviteItem = friendItems.get(i);
            if (friendInviteItem.friend.getUid() == item.friend.getUid()) {
                // Only the invited or not-invited outcome is copied; any other state on the
                // incoming item becomes a reset.
                if(item.inviteState.isInvited()){
                    friendInviteItem.inviteState.markInvited();
                }else {
                    friendInviteItem.inviteState.reset();
                }
                index = i;
                break;
            }
        }
        if (panelView != null) {
            if (index >= 0) {
                panelView.updateRange(0, index);
            }
        }
    }

    public String getGameId() {
        return gameId;
    }
}
