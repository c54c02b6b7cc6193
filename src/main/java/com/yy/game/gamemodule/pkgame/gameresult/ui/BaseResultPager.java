/*
 * Builds the whole result page in code inside a RelativeLayout. The back button sits top left, the
 * header and tip are stacked below it, then come a row of seats and optional rank and barrage
 * lines, with the action button above a bottom slot for the emoji bar. The constructor lays out
 * only empty views. bind then fills the header, the tip and one seat per player, and it must run
 * before showEmoji because the emoji slots are created per seat there. Later calls update single
 * parts: an emoji per seat that hides itself after two seconds, the latest barrage, the co-op
 * rank, and the action button's text and enabled state.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;
import com.yy.game.bean.EmojiBean;
import com.yy.game.bean.GameCooperationRank;
import com.yy.hiyo.game.base.BarrageInfo;
import com.yy.hiyo.game.base.bean.GameDef;

import java.util.ArrayList;
import java.util.List;

/**
 * What every PK result pager shows, built in code: the result header, a tip line, the players
 * with their scores, the action (play again / invite) and back buttons, an emoji bubble per
 * seat, the latest barrage, the co-op rank and a slot for the emoji bar.
 */
public abstract class BaseResultPager extends RelativeLayout {

    /**
     * How long an emoji stays over a seat before its HideTask hides it.
     */
    private static final long EMOJI_SHOW_MS = 2000L;

    /**
     * presenter and callback are both set to the same object in the constructor.
     */
    final ResultPagerCallback presenter;
    final ResultPagerCallback callback;
    TextView headerView;
    TextView tipView;
    final LinearLayout seatsView;
    final TextView actionButton;
    final TextView backButton;
    final TextView barrageView;
    final TextView rankView;
    final FrameLayout emojiBarContainer;
    /**
     * One emoji ImageView per seat, in the same order as data.players; rebuilt on every bind.
     */
    private final List<ImageView> emojiSlots = new ArrayList<>();
    /**
     * Mirrors the last status given to updateInviteStatus; the constructor also applies PLAY_AGAIN
     * to the button.
     */
    int inviteStatus = GameDef.PKGameInviteStatus.PLAY_AGAIN;
    /**
     * Last bound result; null until bind runs.
     */
    GameResultData data;

    BaseResultPager(Context context, ResultPagerCallback callback) {
        super(context);
        this.presenter = callback;
        this.callback = callback;
        // The 0xE6 alpha makes the background about 90% opaque.
        setBackgroundColor(0xE6141A33);

        backButton = text(context, 22, true);
        backButton.setText("<");
        // Ids are generated because the RelativeLayout rules below refer to views by id;
        // barrageView and actionButton get none since nothing is placed relative to them.
        backButton.setId(View.generateViewId());
        LayoutParams backLp = new LayoutParams(ResolutionUtils.dip2Px(44f), ResolutionUtils.dip2Px(44f));
        backLp.addRule(ALIGN_PARENT_TOP);
        backLp.addRule(ALIGN_PARENT_LEFT);
        backButton.setGravity(Gravity.CENTER);
        addView(backButton, backLp);

        headerView = text(context, 30, true);
        headerView.setId(View.generateViewId());
        headerView.setGravity(Gravity.CENTER);
        LayoutParams headerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The header is anchored to the top, not below the back button, so this 56dp margin is
        // what keeps it clear of the 44dp button.
        headerLp.topMargin = ResolutionUtils.dip2Px(56f);
        headerLp.addRule(ALIGN_PARENT_TOP);
        addView(headerView, headerLp);

        tipView = text(context, 14, false);
        tipView.setId(View.generateViewId());
        tipView.setGravity(Gravity.CENTER);
        LayoutParams tipLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipLp.addRule(BELOW, headerView.getId());
        addView(tipView, tipLp);

        seatsView = new LinearLayout(context);
        seatsView.setId(View.generateViewId());
        seatsView.setOrientation(LinearLayout.HORIZONTAL);
        seatsView.setGravity(Gravity.CENTER);
        LayoutParams seatsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seatsLp.addRule(BELOW, tipView.getId());
        seatsLp.topMargin = ResolutionUtils.dip2Px(24f);
        addView(seatsView, seatsLp);

        rankView = text(context, 14, false);
        rankView.setId(View.generateViewId());
        rankView.setGravity(Gravity.CENTER);
        // Rank and barrage start as GONE and take no space, so each line below collapses until it
        // is shown.
        rankView.setVisibility(GONE);
        LayoutParams rankLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rankLp.addRule(BELOW, seatsView.getId());
        addView(rankView, rankLp);

        barrageView = text(context, 14, false);
        barrageView.setGravity(Gravity.CENTER);
        barrageView.setVisibility(GONE);
        LayoutParams barrageLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barrageLp.addRule(BELOW, rankView.getId());
        barrageLp.topMargin = ResolutionUtils.dip2Px(12f);
        addView(barrageView, barrageLp);

        emojiBarContainer = new FrameLayout(context);
        emojiBarContainer.setId(View.generateViewId());
        LayoutParams barLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(emojiBarContainer, barLp);

        actionButton = text(context, 18, true);
        actionButton.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ResolutionUtils.dip2Px(24f));
        bg.setColor(0xFFFFC107);
        actionButton.setBackground(bg);
        actionButton.setTextColor(0xFF3A2000);
        LayoutParams actionLp = new LayoutParams(ResolutionUtils.dip2Px(220f), ResolutionUtils.dip2Px(48f));
        actionLp.addRule(CENTER_HORIZONTAL);
        // Anchored above the emoji bar container, so the button moves up by the bar's height once
        // a bar is set.
        actionLp.addRule(ABOVE, emojiBarContainer.getId());
        actionLp.bottomMargin = ResolutionUtils.dip2Px(24f);
        addView(actionButton, actionLp);
        // Gives the button its first text and enabled state, which it would otherwise lack.
        updateInviteStatus(GameDef.PKGameInviteStatus.PLAY_AGAIN);
    }

    /**
     * Shared factory for the white labels; the size is set in sp, so it scales with the user's
     * font size setting.
     */
    static TextView text(Context context, int sp, boolean bold) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return tv;
    }

    /**
     * Fills the page with the result; subclasses then start their animations.
     */
    public void bind(GameResultData data) {
        this.data = data;
        // Any result other than RESULT_WIN or RESULT_LOSE shows as DRAW.
        headerView.setText(data.result == GameResultData.RESULT_WIN ? "WIN" : data.result == GameResultData.RESULT_LOSE ? "LOSE" : "DRAW");
        tipView.setText(data.tip);
        // Old seats and their emoji slots are dropped together, so slot indices keep matching seat
        // order for the new players.
        seatsView.removeAllViews();
        emojiSlots.clear();
        for (int i = 0; i < data.players.size(); i++) {
            UserInfoKS user = data.players.get(i);
            // Scores are matched by index: with 3 players and 2 scores, the third seat gets an
            // empty score instead of throwing.
            String score = i < data.scores.size() ? data.scores.get(i) : "";
            // Width 0 with weight 1 splits the row evenly among the seats.
            seatsView.addView(seat(user, score), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private View seat(UserInfoKS user, String score) {
        Context context = getContext();
        LinearLayout seat = new LinearLayout(context);
        seat.setOrientation(LinearLayout.VERTICAL);
        seat.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout avatarBox = new FrameLayout(context);
        int size = ResolutionUtils.dip2Px(64f);
        ImageView avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null user still gets a seat, so seat indices stay aligned with data.players.
        ImageLoader.loadImage(avatar, user != null ? user.avatar : "");
        avatarBox.addView(avatar, new FrameLayout.LayoutParams(size, size));
        ImageView emoji = new ImageView(context);
        emoji.setVisibility(GONE);
        // The emoji image has the avatar's size and is added after it, so it draws on top of the
        // avatar.
        avatarBox.addView(emoji, new FrameLayout.LayoutParams(size, size));
        emojiSlots.add(emoji);
        seat.addView(avatarBox);
        TextView name = text(context, 13, false);
        name.setSingleLine(true);
        name.setText(user != null ? user.nick : "");
        seat.addView(name);
        TextView scoreView = text(context, 20, true);
        scoreView.setText(score);
        seat.addView(scoreView);
        return seat;
    }

    public void setEmojiBar(View bar) {
        // Any previous bar is removed first; passing null leaves the slot empty.
        emojiBarContainer.removeAllViews();
        if (bar != null) {
            // Android throws when a view that already has a parent is added again, so the bar is
            // detached from its old parent first.
            if (bar.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) bar.getParent()).removeView(bar);
            }
            emojiBarContainer.addView(bar);
        }
    }

    /**
     * Shows the emoji on the seat (0 me, then teammate / opponents in seat order) for 2 s.
     */
    public void showEmoji(EmojiBean bean, int seat) {
        // Out-of-range seats are ignored, and this includes every call before the first bind,
        // since no slots exist yet.
        if (bean == null || seat < 0 || seat >= emojiSlots.size()) {
            return;
        }
        final ImageView slot = emojiSlots.get(seat);
        ImageLoader.loadImage(slot, bean.getResourceUrl());
        slot.setVisibility(VISIBLE);
        // The slot's tag holds its pending HideTask, and that task is cancelled here. A second
        // emoji within 2 s therefore gets a full 2 s of its own instead of being hidden early by
        // the first timer.
        Object old = slot.getTag();
        if (old instanceof Runnable) {
            YYTaskExecutor.removeRunnableFromMainThread((Runnable) old);
        }
        Runnable hide = new HideTask(slot);
        slot.setTag(hide);
        YYTaskExecutor.postToMainThread(hide, EMOJI_SHOW_MS);
    }

    /**
     * Static, so the posted task holds only the slot view and not the whole pager.
     */
    private static final class HideTask implements Runnable {
        private final View view;

        HideTask(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(GONE);
        }
    }

    public void showBarrage(BarrageInfo info) {
        // Each barrage replaces the last one; the nick prefix is left out when the sender or its
        // nick is missing.
        if (info == null || info.mDanmu == null) {
            return;
        }
        String nick = info.user != null && info.user.nick != null ? info.user.nick + ": " : "";
        barrageView.setText(nick + info.mDanmu.txt);
        barrageView.setVisibility(VISIBLE);
    }

    public void showCooperationRank(GameCooperationRank rank) {
        if (rank == null) {
            return;
        }
        // A non-empty rankText wins; otherwise rank 3 with score 120 shows as "Rank #3  (120)".
        rankView.setText(rank.rankText != null && rank.rankText.length() > 0 ? rank.rankText : "Rank #" + rank.rank + "  (" + rank.score + ")");
        rankView.setVisibility(VISIBLE);
    }

    /**
     * Invite state of the action button (GameDef.PKGameInviteStatus).
     */
    public void updateInviteStatus(int status) {
        inviteStatus = status;
        // Only WAIT_OPPOENT and OPPOENT_LEAVE disable the button. An unknown status gets the
        // PLAY_AGAIN text and enabled state, while inviteStatus still keeps the unknown value.
        switch (status) {
            case GameDef.PKGameInviteStatus.WAIT_OPPOENT:
                actionButton.setText("Waiting...");
                actionButton.setEnabled(false);
                break;
            case GameDef.PKGameInviteStatus.OPPOENT_INVITE:
                actionButton.setText("Accept");
                actionButton.setEnabled(true);
                break;
            case GameDef.PKGameInviteStatus.OPPOENT_LEAVE:
                actionButton.setText("Opponent left");
                actionButton.setEnabled(false);
                break;
            case GameDef.PKGameInviteStatus.PLAY_AGAIN:
            default:
                actionButton.setText("Play again");
                actionButton.setEnabled(true);
                break;
        }
    }
}
