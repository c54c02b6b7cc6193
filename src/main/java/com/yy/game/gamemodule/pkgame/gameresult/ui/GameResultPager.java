/*
 * Portrait pager. The constructor adds registerView at the top. bind hides registerView on a draw,
 * posts the win or lose register task, and schedules TipSlideOutTask 1500 ms later. Each register
 * task picks one of three resources by registerIndex and loads it into registerView. On finish,
 * type 0 also overlays its caption, and playback then starts. Unlike the landscape pager, back and
 * action run at once with no waiting.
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

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;
import com.yy.game.R;
import com.yy.game.GameResources;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.dyres.inner.DResource;

/**
 * Portrait 1v1 result page: the players, the win / lose "register" animation over the header
 * (with the first-win / first-loss caption), then the tip slides down.
 */
public class GameResultPager extends BaseResultPager {

    SVGAImageView registerView;

    public GameResultPager(Context context, ResultPagerCallback callback) {
        super(context, callback);
        registerView = new SVGAImageView(context);
        registerView.setLoops(1);
        // 120dp high with a 24dp top margin, the same placement the 2v2 page uses.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(120f));
        lp.addRule(ALIGN_PARENT_TOP);
        lp.topMargin = ResolutionUtils.dip2Px(24f);
        addView(registerView, lp);
        actionButton.setOnClickListener(v -> presenter.onActionClick());
        // Back calls the callback directly; nothing here can defer it.
        backButton.setOnClickListener(v -> callback.onBack());
    }

    @Override
    public void bind(GameResultData data) {
        super.bind(data);
        // A win or lose makes the view visible even when showRegister is false; in that case
        // nothing is loaded into it.
        registerView.setVisibility(data.result == GameResultData.RESULT_DRAW ? View.GONE : View.VISIBLE);
        if (data.result == GameResultData.RESULT_WIN) {
            // Posted instead of run inline, so it executes after bind and the base bind have
            // returned.
            YYTaskExecutor.postToMainThread(new WinRegisterTask(this, data.showRegister, data.registerIndex));
        } else if (data.result == GameResultData.RESULT_LOSE) {
            YYTaskExecutor.postToMainThread(new LoseRegisterTask(this, data.showRegister, data.registerIndex));
        }
        // Scheduled for every result, draws included, once per bind call.
        YYTaskExecutor.postToMainThread(new TipSlideOutTask(this), 1500L);
    }

    /**
     * Win animation loader for GameResultPager; type 0 gets the first-win caption in the layer keyed
     * "hint".
     */
    private static final class WinRegisterTask implements Runnable {
        final boolean enabled;
        final int resultType;
        final GameResultPager resultPager;

        WinRegisterTask(GameResultPager resultPager, boolean enabled, int resultType) {
            this.resultPager = resultPager;
            this.enabled = enabled;
            this.resultType = resultType;
        }

        public void run() {
            // showRegister false arrives here as enabled false and skips the load.
            if (enabled && resultPager.registerView != null) {
                // 0 selects the first win resource, 1 the second, and any other value the third.
                DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstWinSvga : (resultType == 1 ? GameResources.gameSecondWinSvga : GameResources.gameThirdWinSvga);
                DyResLoader.INSTANCE.loadSvga(resultPager.registerView, dySvgaRes, new ISvgaLoadCallback() {
                    final WinRegisterTask owner;

                    {
                        // The initializer captures the enclosing task so the callback reads
                        // resultPager and resultType through owner.
                        owner = WinRegisterTask.this;
                    }

                    @Override
                    public void onFinished(SVGAVideoEntity videoItem) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("GameResultPager", "updateResultBG new register onFinished", new Object[0]);
                        }

                        // Both values are rechecked because this runs after an asynchronous load.
                        if (owner.resultPager.registerView != null && videoItem != null) {
                            // Only the first step gets the caption; steps 1 and above play the
                            // resource unchanged.
                            if (owner.resultType == 0) {
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                TextPaint textPaint = new TextPaint();
                                textPaint.setColor(Color.WHITE);
                                textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                                textPaint.setTextSize(ResolutionUtils.spToPx(12.0F));
                                // The white, bold 12sp caption replaces the "hint" layer text.
                                dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_win), textPaint, "hint");
                                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                owner.resultPager.registerView.setImageDrawable(drawable);
                            }

                            // Playback starts for every type once the checks pass.
                            owner.resultPager.registerView.startAnimation();
                        }
                    }

                    // Logs the exception text only; registerView is left as it was and no playback
                    // starts.
                    public void onFailed(Exception e) {
                        MLog.error("GameResultPager", "new register err:" + e, new Object[0]);
                    }
                });
            }
        }
    }

    /**
     * Lose animation loader for GameResultPager; type 0 also gets the first-loss caption drawn into
     * the layer keyed "hint".
     */
    private static final class LoseRegisterTask implements Runnable {
        final boolean enabled;
        final int resultType;
        final GameResultPager resultPager;

        LoseRegisterTask(GameResultPager resultPager, boolean enabled, int resultType) {
            this.resultPager = resultPager;
            this.enabled = enabled;
            this.resultType = resultType;
        }

        public void run() {
            // Skips everything when the register is disabled or the view is gone.
            if (enabled && resultPager.registerView != null) {
                // Any resultType other than 0 or 1 uses the third lose resource.
                DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstLoseSvga : (resultType == 1 ? GameResources.gameSecondLoseSvga : GameResources.gameThirdLoseSvga);
                DyResLoader.INSTANCE.loadSvga(resultPager.registerView, dySvgaRes, new ISvgaLoadCallback() {
                    final LoseRegisterTask owner;

                    {
                        // Captures the enclosing task, as in the win variant.
                        owner = LoseRegisterTask.this;
                    }

                    @Override
                    public void onFinished(SVGAVideoEntity videoItem) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("GameResultPager", "updateResultBG new register onFinished", new Object[0]);
                        }

                        // The load completes later, so registerView and videoItem are both checked
                        // before use.
                        if (owner.resultPager.registerView != null && videoItem != null) {
                            if (owner.resultType == 0) {
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                TextPaint textPaint = new TextPaint();
                                textPaint.setColor(Color.WHITE);
                                textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                                textPaint.setTextSize(ResolutionUtils.spToPx(12.0F));
                                // The caption goes into the "hint" layer; the paint is white, bold
                                // sans-serif, 12sp converted to pixels.
                                dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_lost), textPaint, "hint");
                                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                owner.resultPager.registerView.setImageDrawable(drawable);
                            }

                            // Playback starts for every type; only type 0 replaces the drawable first.
                            owner.resultPager.registerView.startAnimation();
                        }
                    }

                    // Failures are only logged, so the view keeps its previous content.
                    public void onFailed(Exception e) {
                        MLog.error("GameResultPager", "newRegisterNotWin err:" + e, new Object[0]);
                    }
                });
            }
        }
    }

    /**
     * Slides tipView down by the header height while fading it, both over 300 ms.
     */
    private static final class TipSlideOutTask implements Runnable{
        final GameResultPager resultPager;

        TipSlideOutTask(GameResultPager resultPager) {
            this.resultPager = resultPager;
        }

        @Override
        public void run() {
            // Before layout the header height is 0, so 40dp is used instead; for example, a 120px
            // header moves the tip 120px.
            int dyOffset = resultPager.headerView.getHeight() > 0 ? resultPager.headerView.getHeight() :ResolutionUtils.dip2Px(40.0F);
            // Runs from 0 rather than the current translation, so running it again snaps the tip
            // back before sliding.
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(resultPager.tipView, "translationY", 0, dyOffset);
            // The fade stops at 0.3 alpha, so the tip stays faintly visible rather than vanishing.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(resultPager.tipView, "alpha", 1.0F, 0.3F);
            AnimatorSet set = new AnimatorSet();
            // The duration set on the AnimatorSet applies to both animators, keeping movement and
            // fade in step.
            set.setDuration(300);
            set.playTogether(moveAnimator, alphaAnimator);//动画同时执行
            // The listener sits on the move animator only, and the fade updates on the same frames
            // because both share the set's timing.
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //重新绘制
                    resultPager.tipView.invalidate();
                }
            });

            // start returns at once; the animation runs on the main thread's animation frames.
            set.start();
        }
    }
}
