/*
 * Makes one TextView per message and gives it the next of three rows in turn, each row set lower
 * by a fixed dp height. It then slides the text with a linear animation from one view width right
 * of the start to one width left of it over six seconds. When the animation ends, removal of the
 * text is posted to run later. clear stops every animation and removes all messages at once.
 */
package com.yy.game.module.gameroom.barrageview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows barrage messages ("danmu") flying across the game from right to left, each on one of a
 * few rows, and removes each message when it has crossed.
 */
public class BarrageDanmuView extends FrameLayout {
    private static final int ROWS = 3;
    private static final int ROW_HEIGHT_DP = 36;
    private static final long DURATION_MS = 6000L;

    /**
     * Row for the next message. It cycles 0, 1, 2, 0 so messages are spread across the rows.
     */
    private int nextRow;
    /**
     * Only ever goes up. Neither removing a message nor clear lowers it.
     */
    private int shownCount;

    public BarrageDanmuView(Context context) {
        super(context);
        setClipChildren(true);
    }

    /** Shows one message of the user with the given avatar, in the given ARGB colour. */
    public void showDanmu(String avatar, String text, int color) {
        // A null or empty text adds nothing, and does not move the row or the count.
        if (text == null || text.isEmpty()) {
            return;
        }
        final TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(color);
        item.setSingleLine(true);
        item.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        // The avatar is only kept as the view's tag. It is not drawn.
        item.setTag(avatar);
        float density = getResources().getDisplayMetrics().density;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The offset is row × 36 dp turned into pixels. At density 2.0, row 2 gives 2 × 36 × 2 =
        // 144 px from the top.
        lp.topMargin = (int) (nextRow * ROW_HEIGHT_DP * density);
        nextRow = (nextRow + 1) % ROWS;
        addView(item, lp);
        shownCount++;
        // Before layout the view's own width is 0, so the screen width is used instead. That way
        // the first messages still start off to the right.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // The move goes from +width to −width along x only, so on a 1080 px wide view the text
        // crosses 2160 px in 6000 ms, about 0.36 px per ms.
        TranslateAnimation anim = new TranslateAnimation(width, -width, 0, 0);
        anim.setDuration(DURATION_MS);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted instead of done inside the animation callback, so the
                // child is taken out on a later pass of the message loop, not while the animation
                // is still finishing.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(item);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        item.startAnimation(anim);
    }

    /** Same as {@link #showDanmu(String, String, int)}. */
    public void addDanmu(String avatar, String text, int color) {
        showDanmu(avatar, text, color);
    }

    /** Number of messages shown since creation. */
    public int getShownCount() {
        return shownCount;
    }

    /**
     * Animations are cleared first, then all children are removed in one call. This does not reset
     * nextRow or shownCount.
     */
    public void clear() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.clearAnimation();
        }
        removeAllViews();
    }
}
