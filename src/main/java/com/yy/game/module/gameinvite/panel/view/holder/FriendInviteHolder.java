/*
 * Binds one friend row: the avatar, the nickname, a presence badge and the invite button. setData
 * leads to bindFriend for a full bind, and onPartialUpdate leads to bindPartial, which acts only
 * on the "invite" payload. Online friends get the shared invited or invite button. Offline friends
 * get a notify-style button whose text depends only on whether the state is invited.
 */
package com.yy.game.module.gameinvite.panel.view.holder;

import android.view.View;

import com.yy.appbase.ui.widget.image.RoundImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ColorUtils;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.game.R;
import com.yy.game.module.gameinvite.panel.bean.FriendInviteItem;
import com.yy.game.module.gameinvite.panel.bean.InviteState;

import java.util.List;

public class FriendInviteHolder extends InviteButtonHolder<FriendInviteItem> {

    private RoundImageView avatarView;
    private YYTextView nameView;
    private View statusView;


    public FriendInviteHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_header);
        nameView = itemView.findViewById(R.id.tv_name);
        statusView = itemView.findViewById(R.id.iv_status);
    }

    @Override
    public void setData(Object data) {
        bindFriend((FriendInviteItem) data);
    }

    @Override
    public void onPartialUpdate(Object data, List payloads) {
        bindPartial((FriendInviteItem) data, payloads);
    }

    public void bindFriend(FriendInviteItem data) {
        // Stores the item before bindInviteState runs, since that method reads the friend back
        // through getData().
        super.setData(data);
        if (data != null) {
            ImageLoader.loadImage(avatarView, data.friend.getAvatar(), R.drawable.icon_avatar_default_female);
            nameView.setText(data.friend.getNick());
            bindInviteState(data.inviteState);
            // Badge precedence is in game, then matching, then online. A friend with none of these
            // gets 0, which clears the background, so a recycled row drops its old badge.
            int bg = 0;
            if (data.friend.isInGame()) {
                // 正在游戏
                bg = R.drawable.shape_in_game_no_border;
            } else if (data.friend.isMatching()) {
                // 正在组队
                bg = R.drawable.shape_in_team_no_border;
            } else if (data.friend.isOnline()) {
                // 在线
                bg = R.drawable.shape_online_no_border;
            }
            statusView.setBackgroundResource(bg);
        }
    }

    public void bindPartial(FriendInviteItem data, List payloads) {
        super.onPartialUpdate(data, payloads);
        // Only the "invite" payload is acted on here; other payloads change nothing in this
        // method.
        if (!FP.empty(payloads)) {
            for (int i = 0; i < payloads.size(); i++) {
                Object obj = payloads.get(i);
                if (obj instanceof String) {
                    String str = (String) obj;
                    if (StringUtils.equal(str, "invite")) {
                        bindInviteState(data.inviteState);
                    }
                }
            }
        }
    }

    @Override
    protected void bindInviteState(InviteState inviteState) {
        // Online status is read from the bound item rather than the passed state, so the item must
        // be bound before this runs.
        if (getData().friend.isOnline()) {
            super.bindInviteState(inviteState);
        } else {
            // For an offline friend, the invited state shows the notified text in grey on white.
            // Any other state, loading included, shows the notifiable button with white text.
            if (inviteState.isInvited()) {
                inviteButton.setBackgroundColor(ColorUtils.parseColor("#ffffff"));
                inviteButton.setText(ResourceUtils.getString(R.string.btn_invite_friend_notified));
                inviteButton.setTextColor(ColorUtils.parseColor("#999999"));
            } else {
                inviteButton.setBackgroundResource(R.drawable.shape_invite_friend_status_notifyable);
                inviteButton.setText(ResourceUtils.getString(R.string.btn_invite_friend_notifyable));
                inviteButton.setTextColor(ColorUtils.parseColor("#ffffff"));
            }
        }
    }
}
