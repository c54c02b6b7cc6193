/*
 * Handles clicks from both invite tabs on behalf of GameSharePresenter. It guards against repeat
 * clicks with each item's invite state and refreshes rows through the presenter. Only after its
 * own checks does it pass the click on to the presenter's outside listener. A friend invite is
 * marked at once. A channel invite first re-checks that channel's current plugin with the server
 * and succeeds only if the plugin type is 1.
 */
package com.yy.game.module.gameinvite.panel;

import androidx.annotation.Nullable;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.FP;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.game.R;
import com.yy.game.module.gameinvite.panel.bean.ChannelInviteItem;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;
import com.yy.game.module.gameinvite.panel.view.InviteClickListener;
import com.yy.hiyo.channel.base.callback.IPluginInfoCallBack;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.ihago.channel.srv.mgr.ChannelPlugin;

class InviteClickHandler implements InviteClickListener {

    /**
     * Uses the presenter's log tag, so both classes log under one name.
     */
    private static final String TAG = "GameSharePresenter";

    /**
     * Reached directly for its package-private lists, panel and listener, not through getters.
     */
    final GameSharePresenter presenter;

    InviteClickHandler(GameSharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFriendClick(FriendInviteItem item) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onFriendInviteClick uid: %s  name: %s  invited: %s", item.friend.getUid(),
                    item.friend.getNick(), item.inviteState.isInvited());
        }

        // Repeat clicks on an invited friend do nothing and are not forwarded.
        if (item.inviteState.isInvited()) {
            // invited yet, ignore this click event
            return;
        }

        // The state is set before the row refresh, so the redraw shows the friend as invited.
        item.inviteState.markInvited();
        presenter.notifyItemRemoved(item);

        // Without a data adapter, the presenter's timer resets this invite when it expires; with
        // an adapter, it is not tracked here.
        if (!presenter.hasDataAdapter()) {
            presenter.addPendingInvite(item);
        }

        if (presenter.inviteListener != null) {
            presenter.inviteListener.onFriendClick(item);
        }
    }

    @Override
    public void onChannelClick(ChannelInviteItem channelItem) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "onChannelItemInviteClick channelId: %s, channelName: %s  plugin: %s",
                    channelItem.channel.cid, channelItem.channel.name,
                    channelItem.channel.pluginInfo == null ? "null" : channelItem.channel.pluginInfo.type);
        }
        // Non-plugin channels cannot be invited; a failure toast naming the game shows only if the
        // channel has plugin info.
        if (!channelItem.isPlugin()) {
            if (channelItem.channel == null || channelItem.channel.pluginInfo == null) {
                return;
            }

            presenter.showPluginInviteFailed(channelItem.channel.pluginInfo);
            return;
        }

        // invited yet, ignore this click event
        if (channelItem.inviteState.isInvited()) {
            return;
        }

        // sendRequest yet, ignore this click event
        if (channelItem.inviteState.isLoading()) {
            return;
        }

        //sendRequest logic when invite channel
        channelItem.inviteState.setLoading();

        // Re-queries just this channel. queryChannelPlugins writes any fresh plugin info onto the
        // matching entry in channelItems before this callback runs.
        HashSet<String> cids = new HashSet<>(1);
        cids.add(channelItem.channel.cid);
        presenter.queryChannelPlugins(cids, new IPluginInfoCallBack() {

            @Override
            public void onGetPluginInfoList(@Nullable List<ChannelPlugin> channelPlugins) {
                // Clears the loading state first, so a later click is accepted whatever the
                // outcome.
                channelItem.inviteState.reset();
                if (FP.empty(presenter.channelItems)) {
                    if (MLog.isLogLevelBlowInfo()) {
                        MLog.info(TAG, "onChannelItemInviteClick onGetPluginInfoList but is empty");
                    }
                    ToastUtils.showToast(RuntimeContext.sApplicationContext, R.string.tips_channel_invite_member_failed);
                    return;
                }

                boolean find = false;

                for (int i = 0; i < presenter.channelItems.size(); i++) {
                    ChannelInviteItem item = presenter.channelItems.get(i);
                    // Only entries with the same cid and known plugin info count as a match.
                    if (item == null || item.channel == null || item.channel.pluginInfo == null ||
                            !StringUtils.equal(item.channel.cid, channelItem.channel.cid)) {
                        continue;
                    }
                    find = true;
                    // Any plugin type other than 1 ends the click with a failure toast and returns
                    // before the list is re-sorted.
                    if (item.channel.pluginInfo.type != 1) {
                        presenter.showPluginInviteFailed(channelItem.channel.pluginInfo);
                        return;
                    }

                    // The loop does not break, so every entry sharing this cid repeats the mark,
                    // notify and report steps.
                    channelItem.inviteState.markInvited();
                    presenter.notifyItemRemoved(channelItem);
                    if(presenter.inviteListener != null){
                        presenter.inviteListener.onChannelClick(channelItem);
                    }

                    HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                            .put("function_id", "game_share_invite_click")
                            .put("room_id", channelItem.channel.cid)
                            .put("game_id", presenter.getGameId()));
                }


                // Re-sorts and redraws the whole channel list after a successful or missing match.
                if (presenter.panelView != null) {
                    Collections.sort(presenter.channelItems);
                    presenter.panelView.showChannels(presenter.channelItems);
                }
                if (!find) {
                    ToastUtils.showToast(RuntimeContext.sApplicationContext, R.string.tips_channel_invite_member_failed);
                }
            }

            @Override
            public void onFailed(String errMsg) {
                // On a failed query the loading state is cleared, so the user can tap again.
                ToastUtils.showToast(RuntimeContext.sApplicationContext, R.string.tips_channel_invite_member_failed);
                channelItem.inviteState.reset();
            }
        });
    }

}
