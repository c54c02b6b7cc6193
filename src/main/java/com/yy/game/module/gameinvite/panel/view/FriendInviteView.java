/*
 * Shows the user's friends in the invite list. Each row's invite button passes its bound
 * FriendInviteItem to the listener given to setChannel. The item is read when the button is tapped
 * rather than when the holder is made, so recycled holders report the row they currently show.
 */
package com.yy.game.module.gameinvite.panel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.game.R;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;
import com.yy.game.module.gameinvite.panel.view.holder.FriendInviteHolder;

/**
 * 好友
 */
public class FriendInviteView extends InviteBaseView<FriendInviteItem> {

    public FriendInviteView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void registerItemBinders() {
        adapter.register(FriendInviteItem.class, new BaseItemBinder<FriendInviteItem, FriendInviteHolder>() {
            @NonNull
            protected FriendInviteHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                View view = inflater.inflate(R.layout.item_game_share_friend, parent, false);
                FriendInviteHolder vh = new FriendInviteHolder(view);
                vh.inviteButton.setOnClickListener(v -> {
                    // The listener is optional; with none set, taps do nothing.
                    if (channel != null) {
                        channel.onFriendClick(vh.getData());
                    }
                });
                return vh;
            }

            @NonNull
            @Override
            protected FriendInviteHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return createHolder(inflater, parent);
            }
        });
    }
}
