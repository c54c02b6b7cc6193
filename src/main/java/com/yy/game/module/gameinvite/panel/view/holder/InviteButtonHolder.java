/*
 * Base holder for invite rows. It finds the invite button in the item view and styles it from an
 * InviteState. Subclasses override bindInviteState to choose other looks and fall back to this
 * one.
 */
package com.yy.game.module.gameinvite.panel.view.holder;

import android.view.View;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ColorUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.game.R;
import com.yy.game.module.gameinvite.panel.bean.InviteState;

public abstract class InviteButtonHolder<T> extends BaseItemBinder.ViewHolder<T> {

    public YYTextView inviteButton;

    public InviteButtonHolder(View itemView) {
        super(itemView);
        inviteButton = itemView.findViewById(R.id.tv_invite);
    }

    protected void bindInviteState(InviteState inviteState) {
        // Only the invited state changes the look, to grey invited text on white. Every other
        // state, notified and loading included, shows the invite background with white text.
        if (inviteState.isInvited()) {
            inviteButton.setBackgroundColor(ColorUtils.parseColor("#ffffff"));
            inviteButton.setText(ResourceUtils.getString(R.string.invited));
            inviteButton.setTextColor(ColorUtils.parseColor("#999999"));
        } else {
            inviteButton.setBackgroundResource(R.drawable.shape_ffc102_24);
            inviteButton.setText(ResourceUtils.getString(R.string.invite));
            inviteButton.setTextColor(ColorUtils.parseColor("#ffffff"));
        }
    }

}
