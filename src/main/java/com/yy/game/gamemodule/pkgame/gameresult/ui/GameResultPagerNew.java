/*
 * Builds the portrait coin-game result page on top of BaseResultPager, reusing the base class's
 * seatsView, emojiBarContainer, headerView, tipView, actionButton and backButton. Each bind
 * schedules the page's animations as separate tasks that reach the page only through their
 * pagerNew field. A win or lose register task loads one of three SVGA resources into
 * newRegisterView. For gold games, CoinPoolSvgaCallback plays the coin SVGA and swaps the two
 * panels' states once at frame 56, guarded by the shared svgaStarted flag. TipSlideOutTask and,
 * for rematches, GuideShowTask run on fixed delays after bind, independent of the SVGA loads.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;
import com.yy.game.R;
import com.yy.game.GameResources;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.dyres.inner.DResource;
import com.yy.hiyo.game.service.IGameAudioService;

/**
 * Portrait 1v1 result page of a coin (gold) game: the register animation, then the coins fly into
 * the pool (coin SVGA; at frame 56 the coin panel lights up and the bonus panel dims), the tip
 * slides down and a guide shows once.
 */
public class GameResultPagerNew extends BaseResultPager {

    /**
     * Single-loop view for the win or lose register SVGA; the register tasks and their load
     * callbacks check it for null before using it.
     */
    SVGAImageView newRegisterView;
    /**
     * Centered 160dp view for the coin-pool SVGA; it is loaded only for gold games, and its step
     * callback drives the panel swap.
     */
    SVGAImageView svgaView;
    /**
     * Set by the frame 56 step so the panel update runs once per playback; CoinPoolSvgaCallback
     * clears it each time it starts the animation.
     */
    boolean svgaStarted;
    /**
     * The two panels share one row; bind sets the coin panel not flying and the bonus panel
     * flying, and frame 56 reverses both.
     */
    final CoinPanel coinPanel;
    final CoinPanel bonusPanel;
    /**
     * Rematch hint that stays GONE except while GuideShowTask shows it.
     */
    final TextView guideView;

    public GameResultPagerNew(Context context, ResultPagerCallback callback) {
        super(context, callback);
        newRegisterView = new SVGAImageView(context);
        newRegisterView.setLoops(1);
        // Top-aligned 120dp strip with a 24dp top margin that holds the register animation.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(120f));
        lp.addRule(ALIGN_PARENT_TOP);
        lp.topMargin = ResolutionUtils.dip2Px(24f);
        addView(newRegisterView, lp);

        svgaView = new SVGAImageView(context);
        svgaView.setLoops(1);
        LayoutParams coinLp = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(160f));
        coinLp.addRule(CENTER_IN_PARENT);
        addView(svgaView, coinLp);

        LinearLayout panels = new LinearLayout(context);
        panels.setOrientation(LinearLayout.HORIZONTAL);
        coinPanel = new CoinPanel(context, "Coins");
        bonusPanel = new CoinPanel(context, "Bonus");
        // Zero width with weight 1 on both panels splits the row into equal halves.
        panels.addView(coinPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        panels.addView(bonusPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LayoutParams panelsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The panels are placed relative to seatsView, and the guide relative to
        // emojiBarContainer, so both views need ids from the base class.
        panelsLp.addRule(BELOW, seatsView.getId());
        panelsLp.topMargin = ResolutionUtils.dip2Px(40f);
        addView(panels, panelsLp);

        guideView = text(context, 13, false);
        guideView.setText("Invite your opponent for a rematch!");
        guideView.setVisibility(View.GONE);
        LayoutParams guideLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        guideLp.addRule(CENTER_HORIZONTAL);
        guideLp.addRule(ABOVE, emojiBarContainer.getId());
        guideLp.bottomMargin = ResolutionUtils.dip2Px(80f);
        addView(guideView, guideLp);

        // Action clicks go to the presenter rather than to callback; only the back button uses
        // callback.
        actionButton.setOnClickListener(v -> presenter.onActionClick());
        backButton.setOnClickListener(v -> callback.onBack());
    }

    @Override
    public void bind(GameResultData data) {
        // The base bind runs first; everything below only schedules work, so this method returns
        // before any animation starts.
        super.bind(data);
        // The panel state is reset on every bind because frame 56 of an earlier coin run leaves it
        // reversed.
        coinPanel.setFlying(false);
        bonusPanel.setFlying(true);
        // A result that is neither win nor lose posts no register task, so newRegisterView stays
        // empty.
        if (data.result == GameResultData.RESULT_WIN) {
            // showRegister becomes the task's enabled flag, and registerIndex becomes the
            // resultType that picks the resource.
            YYTaskExecutor.postToMainThread(new WinRegisterTask(this, data.showRegister, data.registerIndex));
        } else if (data.result == GameResultData.RESULT_LOSE) {
            YYTaskExecutor.postToMainThread(new LoseRegisterTask(this, data.showRegister, data.registerIndex));
        }
        if (data.goldGame) {
            // coinPoolName travels with the callback and reaches coinPanel.play at frame 56;
            // non-gold games never load this SVGA, so their panels keep the state set above.
            DyResLoader.loadSvga(svgaView, GameResources.gameResultCoinsSvga, new CoinPoolSvgaCallback(this, data.coinPoolName));
        }
        // The tip slide always runs 1500 ms after bind; the guide follows at 2000 ms, only for
        // rematches, so it starts 500 ms after the tip.
        YYTaskExecutor.postToMainThread(new TipSlideOutTask(this), 1500L);
        if (data.fromPlayAgain) {
            YYTaskExecutor.postToMainThread(new GuideShowTask(this), 2000L);
        }
    }

    /**
     * Win animation loader for newRegisterView; type 0 also gets the first-win caption in the "hint"
     * layer.
     */
    private static final class WinRegisterTask implements Runnable {
        /**
         * False when the data asked for no register animation; run then does nothing.
         */
        final boolean enabled;
        final int resultType;
        final GameResultPagerNew pagerNew;

        WinRegisterTask(GameResultPagerNew pagerNew, boolean enabled, int resultType) {
            this.pagerNew = pagerNew;
            this.enabled = enabled;
            this.resultType = resultType;
        }

        public void run() {
            if (enabled && pagerNew.newRegisterView != null) {

                // resultType 0 and 1 pick the first and second win resources; every other value picks
                // the third.
                DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstWinSvga : (resultType == 1 ? GameResources.gameSecondWinSvga : GameResources.gameThirdWinSvga);
                DyResLoader.INSTANCE.loadSvga(pagerNew.newRegisterView, dySvgaRes, new ISvgaLoadCallback() {
                    // Captures the enclosing task so the callback can still read its pagerNew and
                    // resultType after run has returned.
                    final WinRegisterTask owner;

                    {
                        owner = WinRegisterTask.this;
                    }

                    public void onFinished(SVGAVideoEntity videoItem) {
                        if (MLog.isLogLevelBlowInfo()) {
                            // The info log is written only when that level is enabled.
                            MLog.info("GameResultPagerNew", "updateResultBG new register onFinished", new Object[0]);
                        }

                        // Rechecked because the view can be cleared, or videoItem be null, before the
                        // asynchronous load ends.
                        if (owner.pagerNew.newRegisterView != null && videoItem != null) {
                            if (owner.resultType == 0) {
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                TextPaint textPaint = new TextPaint();
                                textPaint.setColor(Color.WHITE);
                                textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                                textPaint.setTextSize(ResolutionUtils.spToPx(12.0F));
                                // White, bold sans-serif 12sp text replaces the layer keyed "hint".
                                dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_win), textPaint, "hint");
                                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                // The view now shows a drawable built from the loaded item plus
                                // the caption entity.
                                owner.pagerNew.newRegisterView.setImageDrawable(drawable);
                            }

                            // All types start playback; only type 0 swaps in the captioned drawable.
                            owner.pagerNew.newRegisterView.startAnimation();
                        }
                    }

                    public void onFailed(Exception e) {
                        // On failure only the error is logged, and the register area stays empty.
                        MLog.error("GameResultPagerNew", "new register err:" + e, new Object[0]);
                    }
                });
            }
        }
    }

    /**
     * Lose animation loader for newRegisterView; type 0 also gets the first-loss caption in the "hint"
     * layer.
     */
    private static final class LoseRegisterTask implements Runnable {
        /**
         * Same role as in WinRegisterTask: when it is false, run skips the load.
         */
        final boolean enabled;
        final int resultType;
        final GameResultPagerNew pagerNew;

        LoseRegisterTask(GameResultPagerNew pagerNew, boolean enabled, int resultType) {
            this.pagerNew = pagerNew;
            this.enabled = enabled;
            this.resultType = resultType;
        }

        public void run() {
            if (enabled && pagerNew.newRegisterView != null) {
                // 0 and 1 map to the first and second lose resources; any other value maps to the
                // third.
                DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstLoseSvga : (resultType == 1 ? GameResources.gameSecondLoseSvga : GameResources.gameThirdLoseSvga);
                DyResLoader.INSTANCE.loadSvga(pagerNew.newRegisterView, dySvgaRes, new ISvgaLoadCallback() {
                    // Holds the enclosing task for use inside the asynchronous callback.
                    final LoseRegisterTask owner;

                    {
                        owner = LoseRegisterTask.this;
                    }

                    public void onFinished(SVGAVideoEntity videoItem) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("GameResultPagerNew", "updateResultBG new register onFinished", new Object[0]);
                        }

                        // Both values may be null when the load returns, so they are checked before
                        // drawing.
                        if (owner.pagerNew.newRegisterView != null && videoItem != null) {
                            if (owner.resultType == 0) {
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                TextPaint textPaint = new TextPaint();
                                textPaint.setColor(Color.WHITE);
                                textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                                textPaint.setTextSize(ResolutionUtils.spToPx(12.0F));
                                // The caption is drawn into the "hint" layer, which must exist in the
                                // resource.
                                dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_lost), textPaint, "hint");
                                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                owner.pagerNew.newRegisterView.setImageDrawable(drawable);
                            }

                            // Every type starts playback once the view and item are present.
                            owner.pagerNew.newRegisterView.startAnimation();
                        }
                    }

                    public void onFailed(Exception e) {
                        // The failure is logged with a lose-specific message, and the view is left
                        // blank.
                        MLog.error("GameResultPagerNew", "newRegisterNotWin err:" + e, new Object[0]);
                    }
                });
            }

        }
    }

    /**
     * On load, plays the pool animation and its sound, then updates the coin and bonus panels once at
     * frame 56.
     */
    private static final class CoinPoolSvgaCallback implements ISvgaLoadCallback {
        /**
         * Name handed to coinPanel.play when frame 56 is reached.
         */
        final String poolName;
        final GameResultPagerNew pagerNew;

        CoinPoolSvgaCallback(GameResultPagerNew pagerNew, String poolName) {
            this.pagerNew = pagerNew;
            this.poolName = poolName;
        }

        @Override
        public void onFinished(SVGAVideoEntity videoItem) {
            // The view may be gone by the time loading finishes; without it, neither the sound nor the
            // panel update happens.
            if (null != pagerNew.svgaView) {
                // Playback starts before the step callback below is installed.
                pagerNew.svgaView.startAnimation();
                IGameAudioService audioService =
                        ServiceManagerProxy.getServiceManager().getService(IGameAudioService.class);
                // The sound plays once per successful load, together with the animation start.
                audioService.play("coinEnterPool");
                // The flag is reset before the callback is set so the frame 56 step can fire again for
                // this run.
                pagerNew.svgaStarted = false;
                // setCallback replaces any callback installed by an earlier bind, so only this
                // load's poolName is used.
                pagerNew.svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {
                        // Update the panels once when the animation reaches frame 56
                        if (frame == 56) {
                            if (!pagerNew.svgaStarted) {
                                pagerNew.svgaStarted = true;
                                // The coin panel plays the pool name and starts flying while the
                                // bonus panel stops, the reverse of what bind set.
                                pagerNew.coinPanel.play(poolName);
                                pagerNew.coinPanel.setFlying(true);
                                pagerNew.bonusPanel.setFlying(false);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(Exception e) {

        }
    }

    /**
     * Slides tipView down by the header height while fading it to 0.3 alpha over 300 ms.
     */
    private static final class TipSlideOutTask implements Runnable{
        final GameResultPagerNew pagerNew;

        TipSlideOutTask(GameResultPagerNew pagerNew) {
            this.pagerNew = pagerNew;
        }

        @Override
        public void run() {
            // getHeight is 0 before layout, so 40dp is used; a measured header of 150px gives a 150px
            // move.
            int dyOffset = pagerNew.headerView.getHeight() > 0 ? pagerNew.headerView.getHeight() : ResolutionUtils.dip2Px(40.0F);
            // Both animators target tipView; the move ends one header height lower, and the fade
            // ends at 0.3 rather than 0, so the tip stays faintly visible.
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(pagerNew.tipView, "translationY", 0, dyOffset);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(pagerNew.tipView, "alpha", 1.0F, 0.3F);
            AnimatorSet set = new AnimatorSet();
            // The set's 300 ms duration applies to both child animators.
            set.setDuration(300);
            set.playTogether(moveAnimator, alphaAnimator);//动画同时执行
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //重新绘制
                    pagerNew.tipView.invalidate();
                }
            });

            // Nothing resets translationY or alpha afterwards, so the tip stays moved and dimmed.
            set.start();
        }
    }

    /**
     * Shows guideView by scaling it up over 500 ms, then fades it out over 4000 ms and hides it.
     */
    private static final class GuideShowTask implements Runnable{
        final GameResultPagerNew pagerNew;

        GuideShowTask(GameResultPagerNew pagerNew) {
            this.pagerNew = pagerNew;
        }

        @Override
        public void run() {
            // Built first so the scale's end listener can start it; this final local is what that
            // listener captures.
            final AlphaAnimation fadeAnimationRef = new AlphaAnimation(1.0f, 0.0f);
            // The scale grows from 0 to 1 on both axes around pivot (1, 1) in absolute pixels, close
            // to the view's top-left corner.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f);
            fadeAnimationRef.setDuration(4000);
            // Fill-after keeps the view transparent after the fade until GONE is applied at its end.
            fadeAnimationRef.setFillAfter(true);
            // The scale takes 500 ms and the fade 4000 ms, so the guide is gone about 4.5 s after
            // this task runs, or about 6.5 s after bind.
            scaleAnimation.setDuration(500);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Makes the guide visible, since the constructor left it GONE.
                    pagerNew.guideView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fade is chained to the end of the scale, so the two never run at once.
                    pagerNew.guideView.startAnimation(fadeAnimationRef);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fadeAnimationRef.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE takes the guide out of the layout after the fade, not only out of sight.
                    pagerNew.guideView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Only the scale is started here; the fade starts from the scale's end listener.
            pagerNew.guideView.startAnimation(scaleAnimation);
        }
    }
}
