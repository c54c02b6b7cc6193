/*
 * Builds a column with a row of three equal-width record cells and a "Daily challenge" pill
 * beneath it, all in code. setMiddleInfo picks a mode number for each cell from the game's info.
 * It then passes the info and that mode to SingleGameRecordItemView.bindData, which does the
 * actual rendering. Taps on the pill go to one listener that can be set or replaced at any time.
 */
package com.yy.game.gamemodule.simplegame.single.list.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.utils.ResolutionUtils;
import com.yy.game.gamemodule.simplegame.single.list.data.SingleGameMiddleInfo;

/**
 * Middle part of a single-game list page for a game already played: three record items (recent
 * score, today's best or last play date, rank) and the daily entrance. Inflated from a ViewStub
 * (layout_single_game_middle_stub).
 */
public class SingleGameMiddleView extends LinearLayout {

    /**
     * Tap on the daily entrance.
     */
    public interface OnDailyEntranceClickListener {
        void onSingleGameDailyEntranceClick();
    }

    private final SingleGameRecordItemView recentItem;
    private final SingleGameRecordItemView bestItem;
    private final SingleGameRecordItemView rankItem;
    private final TextView dailyEntrance;
    private OnDailyEntranceClickListener listener;

    public SingleGameMiddleView(Context context) {
        this(context, null);
    }

    public SingleGameMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        recentItem = new SingleGameRecordItemView(context);
        bestItem = new SingleGameRecordItemView(context);
        rankItem = new SingleGameRecordItemView(context);
        // Width 0 with weight 1 on each cell splits the row into three equal thirds, whatever the
        // content.
        row.addView(recentItem, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(bestItem, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(rankItem, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        dailyEntrance = new TextView(context);
        dailyEntrance.setText("Daily challenge");
        dailyEntrance.setTextColor(Color.WHITE);
        dailyEntrance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        dailyEntrance.setGravity(Gravity.CENTER);
        int pad = ResolutionUtils.dip2Px(8f);
        dailyEntrance.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ResolutionUtils.dip2Px(16f));
        bg.setColor(0x33FFFFFF);
        dailyEntrance.setBackground(bg);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ResolutionUtils.dip2Px(12f);
        addView(dailyEntrance, lp);
        // The listener is read at tap time, so one set after construction, or cleared to null,
        // takes effect at once.
        dailyEntrance.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSingleGameDailyEntranceClick();
            }
        });
    }

    public void setOnDailyEntranceClickListener(OnDailyEntranceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Recent score (or "no recent record"), today's best (or the last play date when there is
     * none), and the rank: top three, top ten, or other; without a rank in the limit the last
     * play date shows instead.
     */
    public void setMiddleInfo(SingleGameMiddleInfo info) {
        if (info == null) {
            // A null info leaves the three cells showing whatever they last held.
            return;
        }
        // Mode 1 when there is no recent play date (null or empty), otherwise mode 0.
        recentItem.bindData(info, TextUtils.isEmpty(info.recentPlayDate) ? 1 : 0);
        // Mode 2 when todayBest is positive, otherwise mode 3, so a best of 0 counts as no best
        // today.
        bestItem.bindData(info, info.todayBest > 0 ? 2 : 3);
        // A ranklimit of zero or less means no limit. For example, rank 25 with ranklimit 20 is
        // unranked, rank 25 with ranklimit 0 is ranked, and rank 0 is never ranked.
        boolean ranked = info.rank > 0 && (info.ranklimit <= 0 || info.rank <= info.ranklimit);
        if (!ranked) {
            // This is the same mode 3 the best cell uses when it has no best for today.
            rankItem.bindData(info, 3);
        } else if (info.rank <= 3) {
            rankItem.bindData(info, 4);
        } else if (info.rank <= 10) {
            rankItem.bindData(info, 5);
        } else {
            rankItem.bindData(info, 6);
        }
    }
}
