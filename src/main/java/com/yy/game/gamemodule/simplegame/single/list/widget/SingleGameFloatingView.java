/*
 * Builds an orange rounded bubble, 60dp below the top and centred, holding an optional row of
 * avatars followed by one line of text. setShowData picks the sentence from a type code and stores
 * the type and number so callers can read them back. setAvatars fills the avatar row separately,
 * and nothing here links avatars to the friends type. onShow and onHide only change visibility and
 * the slide, so set text and avatars before calling onShow.
 */
package com.yy.game.gamemodule.simplegame.single.list.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.utils.ResolutionUtils;

import java.util.List;

/**
 * The incentive bubble shown over a solo game after a result: "you beat N friends" (with their
 * avatars), "you are now #N", or "you beat N players". It slides in from the top when shown.
 */
public class SingleGameFloatingView extends FrameLayout {

    public static final int TYPE_FRIENDS = 0;
    public static final int TYPE_RANK = 1;
    public static final int TYPE_PEOPLE = 2;

    /**
     * Caps how many avatar images are added, whatever the length of the list.
     */
    private static final int MAX_AVATARS = 4;

    private final TextView textView;
    private final LinearLayout avatarsView;
    /**
     * -1 matches none of the TYPE_ constants, so getShowType returns -1 until setShowData is first
     * called.
     */
    private int showType = -1;
    private int showData;

    public SingleGameFloatingView(Context context) {
        super(context);
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.HORIZONTAL);
        bubble.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ResolutionUtils.dip2Px(10f);
        // The sides get twice the vertical padding: 20dp left and right, 10dp top and bottom.
        bubble.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ResolutionUtils.dip2Px(22f));
        bg.setColor(0xE6FF8F00);
        bubble.setBackground(bg);

        avatarsView = new LinearLayout(context);
        avatarsView.setOrientation(LinearLayout.HORIZONTAL);
        avatarsView.setVisibility(GONE);
        bubble.addView(avatarsView);

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bubble.addView(textView);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.topMargin = ResolutionUtils.dip2Px(60f);
        addView(bubble, lp);
    }

    /**
     * type 0: friends beaten (data = count), 1: new rank (data = rank), 2: players beaten.
     */
    public void setShowData(int type, int data) {
        showType = type;
        showData = data;
        switch (type) {
            case TYPE_FRIENDS:
                // Only this case switches between singular and plural. A count of 1 gives "You
                // beat 1 friend!" and 3 gives "You beat 3 friends!". The players case always says
                // "players".
                textView.setText("You beat " + data + (data == 1 ? " friend!" : " friends!"));
                break;
            case TYPE_RANK:
                textView.setText("You are now #" + data + "!");
                break;
            case TYPE_PEOPLE:
                textView.setText("You beat " + data + " players!");
                break;
            default:
                // An unknown type clears the text, but it is still stored and returned by
                // getShowType.
                textView.setText("");
                break;
        }
    }

    public int getShowType() {
        return showType;
    }

    public int getShowData() {
        return showData;
    }

    /**
     * Avatars of the friends beaten, at most four.
     */
    public void setAvatars(List<String> avatars) {
        // Views from the previous call are dropped first, so each call replaces the avatars rather
        // than adding to them.
        avatarsView.removeAllViews();
        if (avatars == null || avatars.isEmpty()) {
            avatarsView.setVisibility(GONE);
            return;
        }
        int size = ResolutionUtils.dip2Px(24f);
        // Both bounds apply: a list of six shows its first four, and a list of two shows two.
        for (int i = 0; i < avatars.size() && i < MAX_AVATARS; i++) {
            ImageView avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(avatar, avatars.get(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = ResolutionUtils.dip2Px(4f);
            avatarsView.addView(avatar, lp);
        }
        avatarsView.setVisibility(VISIBLE);
    }

    public void onShow() {
        setVisibility(VISIBLE);
        // Starts 80dp above the bubble's laid-out place and slides down to it in 300ms. The
        // animation only moves the drawing; the layout position never changes.
        TranslateAnimation in = new TranslateAnimation(0, 0, -ResolutionUtils.dip2Px(80f), 0);
        in.setDuration(300);
        startAnimation(in);
    }

    public void onHide() {
        // Cancels a slide that is still running, so the view does not go on animating while
        // hidden.
        clearAnimation();
        setVisibility(GONE);
    }
}
