/*
 * Backs the team invite list, rendering InviteItem rows as either friend rows or invite entrance
 * rows chosen by each item's type(). Friend rows observe the bound item's inviteState through Kvo,
 * so the invite label redraws when that state changes. Taps on either kind of row are reported to
 * the shared IInviteCallback. Holders take the callback at creation and again on each bind, so a
 * callback set later reaches a row only once it is rebound. A landscape flag fixed at construction
 * picks the row layout and how a non-invitable friend's label is coloured.
 */
package com.yy.game.gamemodule.teamgame.teammatch.ui.adapter.invite;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.kvo.FindFriend;
import com.yy.appbase.ui.utils.AvatarUtils;
import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.base.utils.FontUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.game.R;
import com.yy.hiyo.game.base.teamgame.IInviteCallback;
import com.yy.hiyo.game.base.teamgame.ITeamInviteAdapter;
import com.yy.hiyo.game.base.teamgame.InviteEntrance;
import com.yy.hiyo.game.base.teamgame.InviteEntranceItem;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;
import com.yy.hiyo.game.base.teamgame.InviteFriendItem;
import com.yy.hiyo.game.base.teamgame.InviteItem;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.BaseInviteViewHolder> implements ITeamInviteAdapter {
    /**
     * Owned copy filled by setDatas; getItemViewType and onBindViewHolder both guard positions
     * past its size.
     */
    private final List<InviteItem> items = new ArrayList<>();
    private IInviteCallback callback;
    private boolean landscape = false;

    public InviteAdapter() {
        landscape = false;
    }

    public InviteAdapter(boolean landscape) {
        this.landscape = landscape;
    }

    @NonNull
    @Override
    public BaseInviteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseInviteViewHolder holder = null;
        // View type 0 builds a friend holder and 1 an entrance holder; both inflate the same
        // layout, chosen only by the landscape flag.
        if (viewType == 0) {
            int layoutId = landscape ? R.layout.item_user_invite_land : R.layout.item_user_invite;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = new FriendItemViewHolder(callback, itemView, landscape);
        } else if (viewType == 1) {
            int layoutId = landscape ? R.layout.item_user_invite_land : R.layout.item_user_invite;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = new EntranceViewHolder(callback, itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseInviteViewHolder holder, int position) {
        if (position < items.size()) {
            holder.bind(position, items.get(position), callback);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type() value, so the item classes decide which holder a
        // row gets.
        return position < items.size() ? items.get(position).type() : -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setCallback(IInviteCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this;
    }

    @Override
    public void setDatas(List<InviteItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the callback and the currently bound item for its subclasses, which look up the views
     * and fill them in bind; bind also replaces the callback.
     */
    public abstract static class BaseInviteViewHolder<Data extends InviteItem> extends RecyclerView.ViewHolder {
        protected YYTextView nameView;
        protected CircleImageView avatarView;
        protected YYView statusView;
        protected YYTextView inviteView;
        protected IInviteCallback callback;
        protected Data data;

        public BaseInviteViewHolder(IInviteCallback callback, View itemView) {
            super(itemView);
            this.callback = callback;
        }

        abstract void bind(int position, Data data, IInviteCallback callback);
    }

    public static final class FriendItemViewHolder extends BaseInviteViewHolder<InviteFriendItem> {
        private boolean landscape = false;

        public FriendItemViewHolder(IInviteCallback initial, View itemView, boolean landscape) {
            super(initial, itemView);
            this.landscape = landscape;
            avatarView = itemView.findViewById(R.id.iv_avatar);
            statusView = itemView.findViewById(R.id.iv_status);
            nameView = itemView.findViewById(R.id.tv_name);
            inviteView = itemView.findViewById(R.id.tv_invite);

            // Set once per holder and reads data at tap time, so it acts on whichever item was
            // bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data == null || data.data == null || data.data.mFriends == null) {
                        return;
                    }
                    // A friend who is matching, in game, or has a non-zero inviteState is not
                    // invited. Only the first two cases show a toast, with matching checked first,
                    // so an already-invited friend is ignored silently.
                    if (data.data.mFriends.isMatching() || data.data.mFriends.isInGame()
                            || data.data.inviteState != 0) {
                        if (data.data.mFriends.isMatching()) {
                            ToastUtils.showToast(v.getContext(), ResourceUtils.getString(R.string.short_tips_in_team_can_not_invite), Toast.LENGTH_SHORT);
                        } else if (data.data.mFriends.isInGame()) {
                            ToastUtils.showToast(v.getContext(), ResourceUtils.getString(R.string.short_tips_in_game_can_not_invite), Toast.LENGTH_SHORT);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onInviteClick(data.data);
                    }
                }
            });
        }

        @Override
        void bind(int position, InviteFriendItem data, IInviteCallback callback) {
            // Drops the observer from the previously bound item before switching, so a recycled
            // holder stops reacting to a row it no longer shows.
            if (this.data != null) {
                Kvo.removeKvoBinding((KvoSource) this.data.data, this, "onInviteChange");
            }
            this.data = data;
            this.callback = callback;
            if (this.data == null) {
                return;
            }
            FindFriend friend = this.data.data.mFriends;

            if (friend != null) {
                // Loads the 75 thumbnail variant of the avatar, falling back to the default avatar
                // for the friend's sex.
                ImageLoader.loadBitmap(avatarView, friend.getAvatar() + YYImageUtils.getThumbnailPostfix(75), AvatarUtils.getDefaultAvatar(friend.getSex()));
                nameView.setText(friend.getNick());
                Drawable drawable = null;
                // Status dot precedence is in game, then matching, then online. Otherwise the
                // background is set to null, so a recycled row shows no old dot.
                if (friend.isInGame()) {
                    drawable = ResourceUtils.getDrawable(R.drawable.shape_in_game_no_border);
                } else if (friend.isMatching()) {
                    drawable = ResourceUtils.getDrawable(R.drawable.shape_in_team_no_border);
                } else if (friend.isOnline()) {
                    drawable = ResourceUtils.getDrawable(R.drawable.shape_online_no_border);
                }
                statusView.setBackgroundDrawable(drawable);
            }

            // Removing before adding means binding the same item again does not register this
            // holder twice.
            Kvo.removeKvoBinding((KvoSource) this.data.data, this, "onInviteChange");
            Kvo.addKvoBinding((KvoSource) this.data.data, this, "onInviteChange");
        }

        /**
         * Runs on inviteState changes of the bound item. A state of 0 means still invitable: the
         * label reads invite on shape_invite_text_enable; otherwise it reads invited with no
         * background. In landscape the text also turns 0xFF999999 when the friend is not
         * invitable, while portrait always uses invite_text_color.
         */
        @KvoMethodAnnotation(name = "inviteState",
                sourceClass = InviteFriendData.class, thread = 1)
        public void onInviteChange(KvoEventIntent intent) {
            inviteView.setVisibility(View.VISIBLE);
            boolean enable = this.data.data.inviteState == 0;

            inviteView.setVisibility(View.VISIBLE);
            if (landscape) {
                inviteView.setTextColor(enable ? ResourceUtils.getColor(R.color.invite_text_color) : 0xFF999999);
            } else {
                inviteView.setTextColor(ResourceUtils.getColor(R.color.invite_text_color));
            }
            inviteView.setBackgroundDrawable(enable ? ResourceUtils.getDrawable(R.drawable.shape_invite_text_enable) : null);
            inviteView.setText(ResourceUtils.getString(enable ? R.string.invite : R.string.invited));
        }
    }

    private static final class EntranceViewHolder extends BaseInviteViewHolder<InviteEntranceItem> {
        EntranceViewHolder(IInviteCallback initial, View itemView) {
            super(initial, itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            statusView = itemView.findViewById(R.id.iv_status);
            nameView = itemView.findViewById(R.id.tv_name);
            inviteView = itemView.findViewById(R.id.tv_invite);
            // This label only carries the entrance description, so it is disabled.
            inviteView.setEnabled(false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data == null || data.data == null || callback == null) {
                        return;
                    }
                    // Platform 0 is routed to onHagoClick; any other value is passed unchanged to
                    // onSharePlatformClick.
                    if (data.data.platForm == 0) {
                        callback.onHagoClick();
                    } else {
                        callback.onSharePlatformClick(data.data.platForm);
                    }
                }
            });
            FontUtils.setFontType(inviteView, FontUtils.getTypeFace(FontUtils.FontType.DINMittelschriftAlternate));
        }

        @Override
        void bind(int position, InviteEntranceItem data, IInviteCallback callback) {
            this.data = data;
            this.callback = callback;
            // Entrances never show a status dot, so it is hidden on every bind, even before the
            // null check.
            statusView.setVisibility(View.GONE);
            if (this.data == null) {
                return;
            }
            InviteEntrance entrance = this.data.data;
            if (entrance != null) {
                avatarView.setImageDrawable(ResourceUtils.getDrawable(entrance.drawableRes));
                nameView.setText(entrance.name);
                // An empty description leaves the label INVISIBLE rather than GONE, so its space
                // stays reserved in the row.
                if (!TextUtils.isEmpty(entrance.desc)) {
                    inviteView.setVisibility(View.VISIBLE);
                    inviteView.setText(entrance.desc);
                } else {
                    inviteView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
