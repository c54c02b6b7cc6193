/*
 * A horizontal pair of text views: the player's name, cut off with an ellipsis when too long, and
 * a mic mark that is hidden until the mic is turned on. A constructor flag puts the mic before or
 * after the name, and the left and right subclasses set that flag. The stored user info sets the
 * name, and the mic state is read back from the mic view's visibility.
 */
package com.yy.game.module.gameroom.topbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appbase.kvo.UserInfoKS;

/**
 * A player's name and mic state in a top bar. Left and right variants mirror the order.
 */
public abstract class BaseInfoView extends LinearLayout {
    protected final TopBarListener listener;
    protected final TextView nameView;
    protected final TextView micView;
    protected UserInfoKS userInfo;

    public BaseInfoView(Context context, TopBarListener listener, boolean mirrored) {
        super(context);
        this.listener = listener;
        setOrientation(HORIZONTAL);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        micView = new TextView(context);
        micView.setTextColor(Color.WHITE);
        micView.setVisibility(GONE);
        // When mirrored, the mic comes first and the name second, so in a bar the two players' mic
        // marks face outward.
        if (mirrored) {
            addView(micView);
            addView(nameView);
        } else {
            addView(nameView);
            addView(micView);
        }
    }

    public void setUserInfo(UserInfoKS info) {
        this.userInfo = info;
        // A null user clears the stored info but leaves the name on screen as it was.
        if (info != null) {
            setName(info.nick);
        }
    }

    public UserInfoKS getUserInfo() {
        return userInfo;
    }

    public void setName(String name) {
        // A null name shows as empty text rather than the word "null".
        nameView.setText(name == null ? "" : name);
    }

    public void setInfoMaxWidth(int maxWidth) {
        nameView.setMaxWidth(maxWidth);
    }

    public void showInfo() {
        setVisibility(View.VISIBLE);
    }

    public void hideInfo() {
        // INVISIBLE, not GONE, so the hidden player still takes up space and the rest of the bar
        // does not move.
        setVisibility(View.INVISIBLE);
    }

    public void showMicOn() {
        micView.setText("\uD83C\uDFA4");
        micView.setVisibility(VISIBLE);
    }

    public void showMicOff() {
        micView.setVisibility(GONE);
    }

    /**
     * No separate flag is kept: the mic counts as on exactly while its mark is visible, so
     * showMicOn and showMicOff are the only ways to change it.
     */
    public boolean isMicOn() {
        return micView.getVisibility() == VISIBLE;
    }
}
