/*
 * Shows the user's channels in the invite list and passes taps on each row's invite button to the
 * listener given to setChannel. The handler reads the holder's bound data at tap time, so a
 * recycled holder reports the row it currently shows. refreshHeader asks every row to reload only
 * its avatar.
 */
package com.yy.game.module.gameinvite.panel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.utils.FP;
import com.yy.game.R;
import com.yy.game.module.gameinvite.panel.bean.ChannelInviteItem;
import com.yy.game.module.gameinvite.panel.view.holder.ChannelInviteHolder;

/**
 * 频道
 */
public class ChannelInviteView extends InviteBaseView<ChannelInviteItem> {

    public ChannelInviteView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void registerItemBinders() {
        adapter.register(ChannelInviteItem.class, new BaseItemBinder<ChannelInviteItem, ChannelInviteHolder>() {

            @NonNull
            protected ChannelInviteHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                View view = inflater.inflate(R.layout.item_game_share_channel, parent, false);
                ChannelInviteHolder vh = new ChannelInviteHolder(view);
                vh.inviteButton.setOnClickListener(v -> {
                    // The listener is optional; with none set, taps do nothing.
                    if (channel != null) {
                        channel.onChannelClick(vh.getData());
                    }
                });
                return vh;
            }

            @NonNull
            @Override
            protected ChannelInviteHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return createHolder(inflater, parent);
            }
        });
    }

    public void refreshHeader() {
        // Sends the "header" payload to every current row, so ChannelInviteHolder reloads only the
        // avatar image instead of rebinding the whole row.
        adapter.notifyItemRangeChanged(0, FP.size(getItems()), "header");
    }
}
