package com.yy.game.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of tips one after another, changing every few seconds while flipping.
 */
public class GameTipsView extends TextView {
    private static final long INTERVAL_MS = 3000L;
    private final List<String> tips = new ArrayList<>();
    private int index;
    private boolean flipping;

    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            if (!flipping || tips.isEmpty()) {
                return;
            }
            index = (index + 1) % tips.size();
            setText(tips.get(index));
            postDelayed(this, INTERVAL_MS);
        }
    };

    public GameTipsView(Context context) {
        super(context);
    }

    public GameTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTips(List<String> list) {
        tips.clear();
        if (list != null) {
            tips.addAll(list);
        }
        index = 0;
        setText(tips.isEmpty() ? "" : tips.get(0));
    }

    public void startFlipping() {
        if (flipping) {
            return;
        }
        flipping = true;
        removeCallbacks(flipTask);
        postDelayed(flipTask, INTERVAL_MS);
    }

    public void stopFlipping() {
        flipping = false;
        removeCallbacks(flipTask);
    }

    public boolean isFlipping() {
        return flipping;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlipping();
    }
}
