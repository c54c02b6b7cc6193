/*
 * Builds a full-screen window from one FrameLayout: a ViewPager fills it, a back control sits at
 * the top-left, and a rounded play button sits at the bottom centre. The root is then added to the
 * window's base layer. The window handles no user action itself. Page selections, back taps and
 * play taps all go to the Actions callback passed to the constructor. The owner moves the pager
 * and reads its position through setCurrentItem and getCurrentItem.
 */
package com.yy.game.gamemodule.simplegame.single.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yy.base.utils.ResolutionUtils;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;

/**
 * The single-game list window: a looping pager of games (SingleGameListAdapter), a back button
 * and a play button for the game on screen.
 */
public class SingleGameListWindow extends DefaultWindow {

    /**
     * Actions of the window.
     */
    public interface Actions {
        void onPlayClick();

        void onBackClick();

        void onPageSelected(int position);
    }

    /**
     * The pager is the only view kept as a field, because paging is the only state the window
     * exposes after construction.
     */
    private final ViewPager pager;

    public SingleGameListWindow(Context context, UICallBacks callBacks, SingleGameListAdapter adapter, final Actions actions) {
        super(context, callBacks, "SingleGameList");
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xFF101428);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        // The adapter position is passed on unchanged, so the owner decides what a position means.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actions.onPageSelected(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView back = new TextView(context);
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        back.setGravity(Gravity.CENTER);
        // Gives a square 44dp touch target. The pager was added first, so back and play draw above
        // it and get taps first.
        int size = ResolutionUtils.dip2Px(44f);
        FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
        root.addView(back, backLp);
        back.setOnClickListener(v -> actions.onBackClick());

        TextView play = new TextView(context);
        play.setText("PLAY");
        play.setTextColor(Color.WHITE);
        play.setTypeface(Typeface.DEFAULT_BOLD);
        play.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        play.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ResolutionUtils.dip2Px(26f));
        bg.setColor(0xFF00C853);
        play.setBackground(bg);
        FrameLayout.LayoutParams playLp = new FrameLayout.LayoutParams(ResolutionUtils.dip2Px(220f), ResolutionUtils.dip2Px(52f),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        playLp.bottomMargin = ResolutionUtils.dip2Px(48f);
        root.addView(play, playLp);
        play.setOnClickListener(v -> actions.onPlayClick());

        // Nothing shows until the root joins the base layer, which is done last, after every child
        // is wired.
        getBaseLayer().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCurrentItem(int position) {
        // false means no smooth scroll, so the jump is instant and does not animate through the
        // pages in between.
        pager.setCurrentItem(position, false);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }
}
