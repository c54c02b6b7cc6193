/*
 * Builds, in code, a vertical column centred horizontally, with a bold title over a lighter
 * description, and fills both through setGameDescription. Both constructors end in the
 * two-argument one, so creating it from code or from XML gives the same children. A null name or
 * description shows as empty text. A missing description removes its view from the layout
 * entirely.
 */
package com.yy.game.gamemodule.simplegame.single.list.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.utils.ResolutionUtils;

/**
 * Middle part of a single-game list page for a game never played: the game's name and its
 * description. Inflated from a ViewStub (layout_single_game_description_stub).
 */
public class SingleGameDescriptionItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView descView;

    public SingleGameDescriptionItemView(Context context) {
        this(context, null);
    }

    public SingleGameDescriptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = ResolutionUtils.dip2Px(20f);
        // Top and bottom padding are half the side padding: 20dp on the sides, 10dp above and
        // below.
        setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        descView = new TextView(context);
        descView.setTextColor(0xCCFFFFFF);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ResolutionUtils.dip2Px(8f);
        addView(descView, lp);
    }

    public void setGameDescription(String gameName, String description) {
        titleView.setText(gameName == null ? "" : gameName);
        descView.setText(description == null ? "" : description);
        // GONE rather than INVISIBLE, so an empty description also drops its 8dp top margin and
        // the title stands alone.
        descView.setVisibility(description == null || description.isEmpty() ? GONE : VISIBLE);
    }
}
