/*
 * Builds the whole mode-center window in code and forwards every button and list click to one
 * ModeCenterUiCallback, with each click skipped when the callback is null. setModeList is the main
 * entry: it rebuilds the mode buttons, asking the callback to fill each GameModeEvent's status and
 * guide first, rebuilds the share row, and moves the KVO binding to the new friend container.
 * Friend changes then arrive through onFriendsChange and refill the invite adapter.
 * onDetachedFromWindow undoes the binding and hides the tip, so the container stops calling into a
 * window that is gone.
 */
package com.yy.game.gamemodule.teamgame.modecenter.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.game.gamemodule.teamgame.helper.ShakeHintHelper;
import com.yy.game.gamemodule.teamgame.teammatch.module.TeamInviteServicesController;
import com.yy.game.gamemodule.teamgame.teammatch.ui.adapter.invite.FriendInviteItem;
import com.yy.game.gamemodule.teamgame.teammatch.ui.adapter.invite.InviteFriendAdapter;
import com.yy.hiyo.game.base.teamgame.InviteFriendData;
import com.yy.hiyo.game.base.teamgame.InviteItem;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.yy.game.gamemodule.teamgame.modecenter.model.GameModeEvent;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterEvent;
import com.yy.game.gamemodule.teamgame.modecenter.model.ModeCenterInfo;
import com.yy.hiyo.game.base.gamemode.GameModeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The mode-center window built in code: a close button, the user, the online counts, the list of
 * modes (each a button; status and guide from the callback), the friends to invite, the share
 * platforms (picked by index), the friend entry, the invite and share buttons and a shaking tip.
 */
public class ModeCenterWindow extends ModeCenterView {
    /**
     * Kept apart from the parent's callback, because the parent only receives it when it also
     * implements UICallBacks.
     */
    private final ModeCenterUiCallback callback;
    private final ImageView background;
    private final TextView userView;
    private final TextView onlineView;
    private final LinearLayout modeList;
    private final Button shareButton;
    private final TextView tipView;
    /**
     * One event per non-null mode shown, in list order, rebuilt by every setModeList call.
     */
    private final List<GameModeEvent> modeEvents = new ArrayList<>();
    private final InviteFriendAdapter friendAdapter = new InviteFriendAdapter();
    private final LinearLayout shareRow;
    private final ShakeHintHelper tipHelper;
    /**
     * The container currently bound for friend changes; it is replaced in setModeList and unbound
     * on detach.
     */
    private TeamInviteServicesController.InviteFriendContainer friends;

    public ModeCenterWindow(Context context, ModeCenterUiCallback callback, String name) {
        // A callback that is not a UICallBacks reaches the parent as null, while this class still
        // uses it for its own clicks.
        super(context, callback instanceof UICallBacks ? (UICallBacks) callback : null, name);
        this.callback = callback;
        setBackgroundColor(0xFF041022);
        android.widget.FrameLayout root = new android.widget.FrameLayout(context);
        // Added to the FrameLayout before the content, so the content is drawn over the background
        // image.
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(background, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(24, 24, 24, 24);
        root.addView(content, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Button close = new Button(context);
        close.setText("\u2190");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ModeCenterWindow.this.callback != null) {
                    ModeCenterWindow.this.callback.onCloseRequest();
                }
            }
        });
        content.addView(close);
        userView = text(context);
        content.addView(userView);
        onlineView = text(context);
        content.addView(onlineView);
        modeList = new LinearLayout(context);
        modeList.setOrientation(LinearLayout.VERTICAL);
        content.addView(modeList);
        // The friends to invite: a row's invite button invites that friend.
        RecyclerView friendList = new RecyclerView(context);
        friendList.setLayoutManager(new LinearLayoutManager(context));
        friendAdapter.setListener(new InviteFriendAdapter.InviteFriendListener() {
            @Override
            public void onInviteClick(InviteFriendData data) {
                if (ModeCenterWindow.this.callback != null) {
                    ModeCenterWindow.this.callback.onInviteFriend(data);
                }
            }
        });
        friendList.setAdapter(friendAdapter);
        content.addView(friendList);
        shareRow = new LinearLayout(context);
        content.addView(shareRow);

        Button friends = new Button(context);
        friends.setText("+");
        friends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ModeCenterWindow.this.callback != null) {
                    ModeCenterWindow.this.callback.onModeEvent(new ModeCenterEvent(ModeCenterEvent.TYPE_FRIEND_ENTRY));
                }
            }
        });
        content.addView(friends);
        Button invite = new Button(context);
        invite.setText("Invite");
        invite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ModeCenterWindow.this.callback != null) {
                    ModeCenterWindow.this.callback.onInviteClicked();
                }
            }
        });
        content.addView(invite);
        shareButton = new Button(context);
        shareButton.setText("Share");
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ModeCenterWindow.this.callback != null) {
                    ModeCenterWindow.this.callback.openGameWebPage();
                }
            }
        });
        content.addView(shareButton);
        tipView = text(context);
        tipView.setVisibility(GONE);
        content.addView(tipView);
        // The tip is shown and hidden through this helper and tied to the share button, so showTip
        // and hideTip must go through it and not only toggle tipView.
        tipHelper = new ShakeHintHelper(shareButton, tipView, tipView);
        // Nothing is visible until root is added to the base layer, which is why this comes after
        // all the children are built.
        getBaseLayer().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static TextView text(Context context) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        return t;
    }

    @Override
    public void setModeList(List<GameModeInfo> modes, ModeCenterInfo info) {
        // Views and events are cleared before the null check, so passing null empties the list
        // instead of keeping the old modes.
        modeList.removeAllViews();
        modeEvents.clear();
        if (modes == null) {
            return;
        }
        // Example: modes [A, null, B] gives two buttons and two entries in modeEvents, because the
        // null entry is skipped.
        for (int i = 0; i < modes.size(); i++) {
            GameModeInfo mode = modes.get(i);
            if (mode == null) {
                continue;
            }
            final GameModeEvent event = new GameModeEvent(ModeCenterEvent.TYPE_MODE, mode);
            if (callback != null) {
                // Must run before the label and alpha are chosen, because the status and guide
                // flag read below come from this callback.
                callback.refreshModeStatus(event);
            }
            modeEvents.add(event);
            Button item = new Button(getContext());
            String label = mode.getName() + (event.isShowGuide() ? " \u2605" : "");
            // Statuses 1 and 2 only dim the button; it stays clickable and still sends its event.
            if (event.getStatus() == 1 || event.getStatus() == 2) {
                item.setAlpha(0.5f);
            }
            item.setText(label);
            item.setOnClickListener(new OnClickListener() {
                // Each button captures its own final event, so a click reports the mode it was
                // built for.
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onModeEvent(event);
                    }
                }
            });
            modeList.addView(item);
        }
        // A null info or share config clears the share row.
        showShareRow(info == null || info.getShareConfig() == null ? null : info.getShareConfig().shareType);
        // The old binding is removed before the field is replaced, otherwise the previous
        // container would keep calling onFriendsChange.
        if (friends != null) {
            Kvo.removeKvoBinding(friends, this, "onFriendsChange");
        }
        friends = info == null ? null : info.getInviteFriendContainer();
        if (friends != null) {
            Kvo.addKvoBinding(friends, this, "onFriendsChange");
        }
    }

    /** The share platforms of the config (Facebook 1, Line 2, Whatsapp 3, Messenger 4, vk 5). */
    private void showShareRow(List<String> names) {
        shareRow.removeAllViews();
        if (names == null) {
            return;
        }
        // The position in this list plus one is the number passed to onModeIndexSelected.
        List<String> platforms = java.util.Arrays.asList("Facebook", "Line", "Whatsapp", "Messenger", "vk");
        for (String name : names) {
            // Example: "Line" has indexOf 1, so index 2; an unknown name has indexOf -1, so index
            // 0, and is skipped below. A name that repeats yields a button for each occurrence.
            final int index = platforms.indexOf(name) + 1;
            if (index <= 0) {
                continue;
            }
            Button item = new Button(getContext());
            item.setText(name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onModeIndexSelected(index);
                    }
                }
            });
            shareRow.addView(item);
        }
    }

    /**
     * Invoked through the KVO binding made in setModeList, when the container's friends value
     * changes.
     */
    @KvoMethodAnnotation(name = TeamInviteServicesController.InviteFriendContainer.Kvo_friends,
            sourceClass = TeamInviteServicesController.InviteFriendContainer.class, thread = 1)
    public void onFriendsChange(KvoEventIntent intent) {
        List<InviteItem> items = new ArrayList<>();
        // Iterates a copy of the friends list rather than the live one, then hands the adapter a
        // whole new item list.
        for (InviteFriendData data : new ArrayList<>(friends.friends)) {
            items.add(new FriendInviteItem(data));
        }
        friendAdapter.setItems(items);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaves the field set, so a later setModeList removes this binding again before binding
        // anew.
        if (friends != null) {
            Kvo.removeKvoBinding(friends, this, "onFriendsChange");
        }
        tipHelper.hide();
    }

    public List<GameModeEvent> getModeEvents() {
        // Returns a copy, so callers cannot change the events this window keeps.
        return new ArrayList<>(modeEvents);
    }

    @Override
    public void setUserInfo(UserInfoKS userInfo) {
        // A null user shows an empty text; a user with no nick shows the uid instead.
        userView.setText(userInfo == null ? "" : (userInfo.nick == null ? String.valueOf(userInfo.uid) : userInfo.nick));
    }

    @Override
    public void updateOnlineInfo(int onlineCount, int playingCount) {
        onlineView.setText(onlineCount + " / " + playingCount);
    }

    @Override
    public void updateBackground(Object bgColor, String bgUrl) {
        // A number is used directly as the colour int; a non-empty string goes through
        // Color.parseColor; any other type, or an empty string, leaves the colour unchanged.
        if (bgColor instanceof Number) {
            setBackgroundColor(((Number) bgColor).intValue());
        } else if (bgColor instanceof String && !((String) bgColor).isEmpty()) {
            try {
                setBackgroundColor(Color.parseColor((String) bgColor));
            } catch (IllegalArgumentException ignored) {
                // keeps the current colour
            }
        }
        // A null or empty URL keeps whatever image is already loaded.
        if (bgUrl != null && !bgUrl.isEmpty()) {
            ImageLoader.loadImage(background, bgUrl);
        }
    }

    @Override
    public void setShareButtonVisible(boolean visible) {
        shareButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void showTip() {
        tipView.setText("\u2191");
        tipHelper.show();
    }

    @Override
    public void hideTip() {
        tipHelper.hide();
    }
}
