/*
 * Renders the friend invite list, turning each FriendInviteItem into a row with an avatar, a
 * status dot, a source description and an invite button. Friend holders bind to the item's
 * inviteState through Kvo, and onInviteChange redraws the button whenever that state changes.
 * Tapping the button passes the friend's InviteFriendData to the InviteFriendListener unless the
 * friend is busy or already invited. fitTextWidth sizes both the description and the button
 * between a minimum and a maximum width, shrinking the font when the text is too long.
 */
package com.yy.game.gamemodule.teamgame.teammatch.ui.adapter.invite;

import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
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
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.game.R;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;
import com.yy.hiyo.game.base.teamgame.InviteItem;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendAdapter extends RecyclerView.Adapter<InviteFriendAdapter.BaseInviteFriendViewHolder> {
    @LayoutRes
    private int layoutRes = R.layout.item_user_invite;
    private List<InviteItem> items = new ArrayList<>();
    private InviteFriendListener listener;

    /**
     * Holders receive the listener on creation and on each bind, so a new listener reaches a row
     * only once it is rebound.
     */
    public void setListener(InviteFriendListener listener) { this.listener = listener; }




    @NonNull
    @Override
    public BaseInviteFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseInviteFriendViewHolder viewHolder = null;
        // Only view type 2, the type FriendInviteItem reports, gets a holder.
        if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            viewHolder = new InviteFriendViewHolder(listener, itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseInviteFriendViewHolder holder, int position) {
        if (position < items.size()) {
            holder.bind(position, items.get(position), listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? items.get(position).type() : -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<InviteItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }

        notifyDataSetChanged();
    }

    public static abstract class BaseInviteFriendViewHolder<Data extends InviteItem> extends RecyclerView.ViewHolder {
        protected YYTextView descView;
        protected YYTextView nameView;
        protected CircleImageView avatarView;
        protected YYView statusView;
        protected YYTextView inviteView;
        protected InviteFriendListener listener;
        protected Data data;

        public BaseInviteFriendViewHolder(InviteFriendListener listener, View itemView) {
            super(itemView);
            this.listener = listener;
        }

        abstract void bind(int position, Data data, InviteFriendListener listener);
    }

    private static final class InviteFriendViewHolder extends BaseInviteFriendViewHolder<FriendInviteItem> {
        /**
         * These text sizes are read from the layout at construction. fitTextWidth resets the paint
         * to them before measuring, because earlier calls may have shrunk the paint of this
         * recycled view.
         */
        private final float descTextSize;
        private final float inviteTextSize;

        InviteFriendViewHolder(InviteFriendListener listener, View itemView) {
            super(listener, itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            statusView = itemView.findViewById(R.id.v_status);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            inviteView = itemView.findViewById(R.id.tv_invite);
            descTextSize = descView.getTextSize();
            inviteTextSize = inviteView.getTextSize();

            // Only the invite button is clickable, not the whole row. Friends who are in game or
            // matching, and any non-zero inviteState, are ignored without feedback.
            inviteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data.data != null && data.data.mFriends != null) {
                        FindFriend friend = data.data.mFriends;
                        if (friend.isInGame() || friend.isMatching()) {
                            return;
                        }
                        if (data.data.inviteState != 0) {
                            return;
                        }
                        listener.onInviteClick(data.data);
                    }
                }
            });
        }

        @Override
        void bind(int position, FriendInviteItem data, InviteFriendListener listener) {
            // Unbinds from the previous item first, so a recycled holder no longer follows the old
            // row's inviteState.
            if (this.data != null) {
                Kvo.removeKvoBinding((KvoSource) this.data.data, this, "onInviteChange");
            }
            this.data = data;
            this.listener = listener;
            if (this.data == null) {
                return;
            }
            FindFriend friend = this.data.data.mFriends;

            if (friend != null) {
                ImageLoader.loadBitmap(avatarView, friend.getAvatar() + YYImageUtils.getThumbnailPostfix(75), AvatarUtils.getDefaultAvatar(friend.getSex()));
                nameView.setText(friend.getNick());
                Drawable drawable = null;
                // Status precedence is in game, then matching, then online; the null case clears a
                // recycled row's dot.
                if (friend.isInGame()) {
                    drawable = ResourceUtils.getDrawable(R.drawable.shape_in_game);
                } else if (friend.isMatching()) {
                    drawable = ResourceUtils.getDrawable(R.drawable.shape_in_team);
                } else if (friend.isOnline()) {
                    drawable = ResourceUtils.getDrawable(R.drawable.shape_online);
                }
                statusView.setBackgroundDrawable(drawable);

                long type = friend.getType();
                // Type 0 shows the alias in xx_on_fb, cut to 12 characters plus "..." (a 15
                // character alias becomes its first 12 followed by "..."). Type 1 shows the full
                // alias in xx_on_contact. Any other type hides the description.
                if (type == 0L) {
                    String alias = friend.getAlias();
                    if (alias != null && alias.length() > 12) {
                        alias = alias.substring(0, 12) + "...";
                    }
                    descView.setVisibility(View.VISIBLE);
                    fitTextWidth(descView, ResourceUtils.getString(R.string.xx_on_fb, alias));
                } else if (type == 1L) {
                    String alias = friend.getAlias();
                    descView.setVisibility(View.VISIBLE);
                    fitTextWidth(descView, ResourceUtils.getString(R.string.xx_on_contact, alias));
                } else {
                    descView.setVisibility(View.GONE);
                }
            }

            // Removing and then adding means rebinding the same item does not register this holder
            // a second time.
            Kvo.removeKvoBinding((KvoSource) this.data.data, this, "onInviteChange");
            Kvo.addKvoBinding((KvoSource) this.data.data, this, "onInviteChange");
        }


        /**
         * Sizes a label to its text between 50dp and 89dp. Text narrower than 50dp gets the 50dp
         * width, and text in range gets its measured width truncated to whole pixels. Longer text
         * is remeasured at the current size minus 1dp, then 1dp smaller each round, until it is
         * under 89dp; the width is then the measured width rounded. If no size above zero fits,
         * the width stays as it was, while the paint keeps the last size tried.
         */
        private void fitTextWidth(TextView view, String text) {
            TextPaint paint = view.getPaint();
            paint.setTextSize(view == descView ? descTextSize : inviteTextSize);
            float measureText = paint.measureText(text);
            int DEFAULT_MIN_WIDTH = ResolutionUtils.dip2Px(50);
            int DEFAULT_MAX_WIDTH = ResolutionUtils.dip2Px(89);
            //字数过多，尝试调整
            if (measureText > DEFAULT_MAX_WIDTH) {
                // The view's text size, just reset above, is in pixels, so it is converted to dp
                // before stepping down by whole dp.
                float scaleTextSize = ResolutionUtils.convertPixelsToDp(view.getTextSize(), view.getContext()) - 1;
                while (scaleTextSize > 0) {
                    // Setting the size on the view's own paint means the smaller size is the one
                    // the label draws with, not only the one measured.
                    paint.setTextSize(ResolutionUtils.dip2Px(scaleTextSize));
                    //再次测试字本长度
                    measureText = paint.measureText(text);
                    if (measureText < DEFAULT_MAX_WIDTH) {
                        view.setWidth((int) (measureText + 0.5));
                        break;
                    }
                    scaleTextSize--;
                }
            } else if (measureText < DEFAULT_MIN_WIDTH) {
                view.setWidth(DEFAULT_MIN_WIDTH);
            } else {
                view.setWidth((int) measureText);
            }
            view.setText(text);
        }

        @KvoMethodAnnotation(name = "inviteState",
                sourceClass = InviteFriendData.class, thread = 1)
        public void onInviteChange(KvoEventIntent intent) {
            inviteView.setVisibility(View.VISIBLE);
            boolean enable = this.data.data.inviteState == 0;
            FindFriend player = this.data.data.mFriends;
            // Busy or unknown friends get no button; INVISIBLE keeps its space in the row.
            if (player == null || player.isInGame() || player.isMatching()) {
                inviteView.setVisibility(View.INVISIBLE);
                return;
            } else {
                inviteView.setVisibility(View.VISIBLE);
            }
            // Any online status other than 1 switches the wording and style to the notify variants
            // (notify/notified, shape_notify, blue_14c5ff) instead of the invite ones.
            boolean onlyNotify = this.data.data.mFriends.getOnlineStatus() != 1;
            inviteView.setEnabled(enable);
            // An inviteState of 0 means still invitable: the button is enabled with white text and
            // a shape background. Otherwise it is disabled, with coloured text and no background.
            if (enable) {
                fitTextWidth(inviteView, ResourceUtils.getString(onlyNotify ? R.string.notify : R.string.invite));
                inviteView.setTextColor(ResourceUtils.getColor(R.color.white));
                inviteView.setBackgroundDrawable(ResourceUtils.getDrawable(onlyNotify ? R.drawable.shape_notify : R.drawable.shape_invite));
            } else {
                fitTextWidth(inviteView, ResourceUtils.getString(onlyNotify ? R.string.notified : R.string.invited));
                inviteView.setTextColor(ResourceUtils.getColor(onlyNotify ? R.color.blue_14c5ff : R.color.invite_text_color));
                inviteView.setBackgroundDrawable(null);
            }
        }
    }


    public interface InviteFriendListener {
        void onInviteClick(InviteFriendData data);
    }
}
