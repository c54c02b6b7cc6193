/*
 * Builds a solo-game result page in code: a vertical column with a title, the score, a best-scores
 * line, a loading line, a weighted rank list and a row of four buttons. Each button forwards its
 * click to GameResultCallback, which is also passed to DefaultWindow as the window's callback. The
 * score shows a dash and the loading line stays until showResult gets data; refreshRanks can
 * rebuild the rank list on its own.
 */
package com.yy.game.gamemodule.simplegame.single.gameresult.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.utils.ResolutionUtils;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.game.gamemodule.simplegame.single.gameresult.GameResultCallback;
import com.yy.game.gamemodule.simplegame.single.model.SingleGameResultData;
import com.yy.game.gamemodule.simplegame.single.model.SingleGameResultRankItem;

/**
 * Result window of a solo game: the score of this round, the best of the day and of all time,
 * the rank around the user, and the buttons play again, share, rank and exit. Shows a loading
 * line until the result arrives.
 */
public class SingleGameResultWindow extends DefaultWindow {

    private final GameResultCallback callback;
    private final TextView scoreView;
    private final TextView bestView;
    private final TextView loadingView;
    private final LinearLayout ranksView;

    public SingleGameResultWindow(Context context, GameResultCallback callback) {
        super(context, callback, "SingleGameResult");
        this.callback = callback;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xE6101428);
        // Top padding is three times the side padding: with 20dp that is 60dp on top and 20dp on
        // the other sides, converted to pixels by dip2Px.
        int pad = ResolutionUtils.dip2Px(20f);
        root.setPadding(pad, pad * 3, pad, pad);

        TextView title = text(context, 18, true);
        title.setText("SCORE");
        root.addView(title);

        scoreView = text(context, 48, true);
        // The dash stays until showResult sets the real score; bestView below stays empty until
        // then.
        scoreView.setText("-");
        root.addView(scoreView);

        bestView = text(context, 14, false);
        root.addView(bestView);

        loadingView = text(context, 14, false);
        loadingView.setText("Loading...");
        root.addView(loadingView);

        ranksView = new LinearLayout(context);
        ranksView.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 makes the rank list take all the height left over by the fixed
        // rows, which pushes the buttons to the bottom.
        LinearLayout.LayoutParams ranksLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        ranksLp.topMargin = pad;
        root.addView(ranksView, ranksLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons run left to right as Exit, Rank, Share, Again, and each forwards to its own
        // callback method.
        buttons.addView(button(context, "Exit", v -> callback.onExitClick()), buttonLp());
        buttons.addView(button(context, "Rank", v -> callback.onRankClick()), buttonLp());
        buttons.addView(button(context, "Share", v -> callback.onShareRecordClick()), buttonLp());
        buttons.addView(button(context, "Again", v -> callback.onPlayAgainClick()), buttonLp());
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        getBaseLayer().addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static LinearLayout.LayoutParams buttonLp() {
        // Zero width with weight 1 gives the four buttons equal shares of the row, each 44dp tall
        // with 4dp on both sides.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ResolutionUtils.dip2Px(44f), 1f);
        lp.leftMargin = ResolutionUtils.dip2Px(4f);
        lp.rightMargin = ResolutionUtils.dip2Px(4f);
        return lp;
    }

    /**
     * Shared factory for white, centered text at the given sp size, bold on request; the buttons
     * and rank rows reuse it.
     */
    private static TextView text(Context context, int sp, boolean bold) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return tv;
    }

    private static TextView button(Context context, String label, View.OnClickListener listener) {
        TextView tv = text(context, 14, true);
        tv.setText(label);
        GradientDrawable bg = new GradientDrawable();
        // A 22dp radius is half the 44dp button height, which gives fully rounded ends.
        bg.setCornerRadius(ResolutionUtils.dip2Px(22f));
        bg.setColor(0xFF3D5AFE);
        tv.setBackground(bg);
        tv.setOnClickListener(listener);
        return tv;
    }

    public GameResultCallback getCallback() {
        return callback;
    }

    /**
     * Shows the round's score and the best scores, then the ranks.
     */
    public void showResult(SingleGameResultData data) {
        // Null data keeps the loading line and the placeholder dash.
        if (data == null) {
            return;
        }
        // GONE removes the loading line from the layout rather than only hiding it, so the ranks
        // move up.
        loadingView.setVisibility(GONE);
        scoreView.setText(String.valueOf(data.score));
        // For example, scores 120 and 300 show "Today's best 120   ·   Best 300".
        bestView.setText("Today's best " + data.bestDayScore + "   ·   Best " + data.bestHistoryScore);
        refreshRanks(data);
    }

    /**
     * The users ranked around the user, in order.
     */
    public void refreshRanks(SingleGameResultData data) {
        // Old rows are cleared first, so null data or a null rank list leaves the list empty
        // rather than stale.
        ranksView.removeAllViews();
        if (data == null || data.ranks == null) {
            return;
        }
        Context context = getContext();
        // Rank numbers count from 1 over non-null items only: items [a, null, b] show 1 and 2 with
        // no gap.
        int index = 1;
        for (SingleGameResultRankItem item : data.ranks) {
            if (item == null) {
                continue;
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = ResolutionUtils.dip2Px(6f);
            row.setPadding(pad, pad, pad, pad);
            TextView no = text(context, 14, true);
            no.setText(String.valueOf(index++));
            row.addView(no, new LinearLayout.LayoutParams(ResolutionUtils.dip2Px(32f), ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each row loads its avatar url through ImageLoader into its own 32dp square.
            ImageLoader.loadImage(avatar, item.avatar);
            int size = ResolutionUtils.dip2Px(32f);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            TextView name = text(context, 14, false);
            name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            name.setPadding(pad, 0, pad, 0);
            // A missing name falls back to the uid as text; uid 42 shows "42".
            name.setText(item.name == null ? String.valueOf(item.uid) : item.name);
            // Zero width with weight 1 lets the name fill the space between the avatar and the
            // score.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView score = text(context, 14, true);
            score.setText(String.valueOf(item.score));
            row.addView(score);
            ranksView.addView(row);
        }
    }
}
