/*
 * Builds one horizontal result row in code: a fixed-width rank, a square avatar, a nick that takes
 * the remaining width, then score and reward. bindResult fills the texts and avatar from an
 * MplRankResult, and applyStyle repaints background and text colours from the myRecord flag. The
 * constructor ends with applyStyle, so every row starts in the plain style until setMyRecordStyle
 * switches it to the highlighted one.
 */
package com.yy.game.gamemodule.activity.mpl.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.utils.ResolutionUtils;
import com.yy.game.gamemodule.activity.mpl.MplRankResult;

/**
 * One row of the MPL rank result: rank, avatar, nick, score and the reward (its unit depends on
 * the activity's award type). The rows for "new goal" and "chasing" start hidden and slide in;
 * the user's own row gets a highlighted style.
 */
public class MplRankGameResultItemView extends LinearLayout {

    /**
     * Award type 1 pays coins; other types pay diamonds.
     */
    public static final int AWARD_TYPE_COIN = 1;

    /**
     * The child views are created once in the constructor and reused on every bind; applyStyle
     * recolours all of them together.
     */
    private final TextView rankView;
    private final ImageView avatarView;
    private final TextView nickView;
    private final TextView scoreView;
    private final TextView rewardView;
    /**
     * False until setMyRecordStyle; once set, no method here clears it.
     */
    private boolean myRecord;

    public MplRankGameResultItemView(Context context) {
        this(context, null);
    }

    public MplRankGameResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = ResolutionUtils.dip2Px(12f);
        // Vertical padding is half the horizontal one: 12dp at the sides, 6dp at top and bottom.
        setPadding(pad, pad / 2, pad, pad / 2);

        rankView = text(context, 16, true);
        addView(rankView, new LayoutParams(ResolutionUtils.dip2Px(36f), LayoutParams.WRAP_CONTENT));

        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = ResolutionUtils.dip2Px(40f);
        LayoutParams avatarLp = new LayoutParams(size, size);
        avatarLp.rightMargin = ResolutionUtils.dip2Px(10f);
        addView(avatarView, avatarLp);

        nickView = text(context, 14, false);
        nickView.setSingleLine(true);
        // Width 0 with weight 1 lets the nick take all the width the other children leave over.
        // setSingleLine keeps a long nick on one line.
        addView(nickView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        scoreView = text(context, 16, true);
        LayoutParams scoreLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreLp.rightMargin = ResolutionUtils.dip2Px(10f);
        addView(scoreView, scoreLp);

        rewardView = text(context, 13, false);
        addView(rewardView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Needed here because the text helper only sets white text, and only applyStyle gives the
        // row its background.
        applyStyle();
    }

    /**
     * Creates a white label sized in sp, so it follows the user's font scale, and makes it bold
     * when asked.
     */
    private static TextView text(Context context, int sp, boolean bold) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return tv;
    }

    /**
     * Fills the row; a null result leaves it as it is.
     */
    public void bindResult(MplRankResult result, int awardType) {
        if (result == null) {
            return;
        }
        // A rank of zero or below shows "-" instead of a number.
        rankView.setText(result.getRank() > 0 ? String.valueOf(result.getRank()) : "-");
        ImageLoader.loadImage(avatarView, result.getAvatar());
        nickView.setText(result.getNickName());
        scoreView.setText(String.valueOf(result.getScore()));
        // The reward is hidden when zero or negative. Otherwise reward 50 with award type 1 reads
        // "+50 coins", and with any other type "+50 diamonds".
        if (result.getReward() > 0) {
            rewardView.setVisibility(VISIBLE);
            rewardView.setText("+" + result.getReward() + (awardType == AWARD_TYPE_COIN ? " coins" : " diamonds"));
        } else {
            rewardView.setVisibility(GONE);
        }
    }

    /**
     * Highlights the row as the user's own record.
     */
    public void setMyRecordStyle() {
        myRecord = true;
        applyStyle();
    }

    private void applyStyle() {
        // A new rounded drawable is built on each call: amber with dark text for the user's own
        // row, translucent white with white text otherwise.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ResolutionUtils.dip2Px(8f));
        bg.setColor(myRecord ? 0xFFFFB300 : 0x33FFFFFF);
        setBackground(bg);
        int color = myRecord ? 0xFF3A2000 : Color.WHITE;
        rankView.setTextColor(color);
        nickView.setTextColor(color);
        scoreView.setTextColor(color);
        rewardView.setTextColor(color);
    }
}
