/*
 * Landscape pager. bind loads the background animation for the result into resultBgSvga and posts
 * the matching register task. The nested callbacks and tasks are static and reach the pager
 * through an explicit field. For coin games, showCoinResult raises coinAnimRunning and starts the
 * coin animation. While it runs, back and action clicks pass through handleBeforeClose, which
 * parks the close in pendingClose. handleCoinResult then clears the flag, writes the balance into
 * tipView and posts the parked close.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;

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
import com.yy.hiyo.game.coins.GameCoinResult;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import net.ihago.act.api.goldcoingame.GameResultState;

/**
 * Landscape result page (games played in landscape): the win / lose / draw background animation
 * (a static image when it fails to load), the register animation, and for coin games the coin
 * animation; closing waits until the coins have landed (handleBeforeClose).
 */
public class GameResultLandPager extends BaseResultPager {

    private static final String TAG = "GameResultLandPager";

    /**
     * Copied from the data in bind and read by ActionClickListener; it stays false until the first
     * bind.
     */
    boolean fromPlayAgain;
    SVGAImageView registerView;
    SVGAImageView registerResultSvga;
    SVGAImageView resultBgView;
    SVGAImageView resultBgSvga;
    ImageView resultBgImage;
    SVGAImageView coinSvga;
    /**
     * When true, handleBeforeClose lets closes through even while the coin animation is still
     * flagged as running.
     */
    boolean coinStepHandled;
    /**
     * Raised by showCoinResult and lowered only by handleCoinResult.
     */
    private boolean coinAnimRunning;
    /**
     * Holds at most one deferred close, and a later deferred click replaces an earlier one, so
     * only the last back or action request runs.
     */
    private Runnable pendingClose;
    private GameCoinResult coinResult;
    private String coinTag = "";

    public GameResultLandPager(Context context, ResultPagerCallback callback) {
        super(context, callback);
        resultBgImage = new ImageView(context);
        resultBgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        resultBgImage.setVisibility(View.GONE);
        // Index 0 keeps the static fallback image behind every other child.
        addView(resultBgImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // One background view, known under both names by the callbacks.
        resultBgSvga = new SVGAImageView(context);
        resultBgSvga.setLoops(1);
        resultBgView = resultBgSvga;
        // Index 1 places the animated background just above the static image and below the views
        // added after it.
        addView(resultBgSvga, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // One register view, known under both names by the tasks.
        registerResultSvga = new SVGAImageView(context);
        registerResultSvga.setLoops(1);
        registerView = registerResultSvga;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(100f));
        lp.addRule(ALIGN_PARENT_TOP);
        addView(registerResultSvga, lp);

        coinSvga = new SVGAImageView(context);
        coinSvga.setLoops(1);
        LayoutParams coinLp = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(140f));
        coinLp.addRule(CENTER_IN_PARENT);
        // Centered over the page, so the coin animation plays on top of the background and
        // register views added earlier.
        addView(coinSvga, coinLp);

        actionButton.setOnClickListener(new ActionClickListener(this));
        backButton.setOnClickListener(v -> {
            // When the check defers, onBack runs later from handleCoinResult; otherwise it runs
            // here at once.
            if (!handleBeforeClose(this, callback::onBack)) {
                callback.onBack();
            }
        });
    }

    /**
     * Click handler for the action button; it sends an analytics event only when the page was opened
     * from play again, then runs the action unless handleBeforeClose takes over.
     */
    private static final class ActionClickListener implements View.OnClickListener {
        final GameResultLandPager landPager;

        ActionClickListener(GameResultLandPager landPager) {
            this.landPager = landPager;
        }

        public void onClick(View v) {
            // The analytics event fires before the deferral check, so a deferred click is still
            // reported immediately.
            if (landPager.fromPlayAgain) {
                HiidoStatis.reportEvent(
                        HiidoEvent.obtain().eventId("20023779").put("function_id", "play_again_pop_click"));
            }

            // When the check takes over, the click is handled later through the runnable
            if (GameResultLandPager.handleBeforeClose(landPager, new Runnable() {
                @Override
                public void run() {
                    landPager.presenter.onActionClick();
                }
            })) {
                return;
            }
            landPager.presenter.onActionClick();
        }
    }

    @Override
    public void bind(GameResultData data) {
        super.bind(data);
        fromPlayAgain = data.fromPlayAgain;
        // Hidden on every bind, so a fallback image left from an earlier result does not linger
        // under the new background.
        resultBgImage.setVisibility(View.GONE);
        if (data.result == GameResultData.RESULT_WIN) {
            // The background load and the posted register task run independently; neither waits
            // for the other.
            DyResLoader.loadSvga(resultBgSvga, GameResources.gameSuccessLandSvga, new WinBgLoadCallback(this));
            YYTaskExecutor.postToMainThread(new WinLandBgTask(this, data.showRegister, data.registerIndex));
        } else if (data.result == GameResultData.RESULT_LOSE) {
            DyResLoader.loadSvga(resultBgSvga, GameResources.gameFailLandSvga, new LoseBgLoadCallback(this));
            YYTaskExecutor.postToMainThread(new LoseLandBgTask(this, data.showRegister, data.registerIndex));
        } else {
            DyResLoader.loadSvga(resultBgSvga, GameResources.gameDrawLandSvga, new TieBgLoadCallback(this));
        }
    }

    /**
     * Load callback for the result background; on success it starts playback, and on failure it hands
     * the error to a task posted to the main thread.
     */
    static final class WinResultBgCallback implements ISvgaLoadCallback {
        final GameResultLandPager landPager;

        WinResultBgCallback(GameResultLandPager landPager) {
            this.landPager = landPager;
        }

        @Override
        public void onFinished(SVGAVideoEntity videoItem) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameResultLandPager", "updateResultBG onFinished", new Object[0]);
            }

            // resultBgView is not null-checked here, so this callback must only be used while the view
            // exists.
            landPager.resultBgView.startAnimation();
        }

        @Override
        public void onFailed(Exception e) {
            // The failure may arrive off the main thread, so the handling is posted to the main
            // thread.
            YYTaskExecutor.postToMainThread(new ResultBgLoadErrorTask(this, e));
        }
    }

    /**
     * Loads the win animation into registerView for result type 0, 1 or any other value, and adds the
     * first-win caption for type 0 only.
     */
    private static final class WinRegisterTask implements Runnable {
        final boolean enabled;
        final int resultType;
        final GameResultLandPager landPager;

        WinRegisterTask(GameResultLandPager landPager, boolean enabled, int resultType) {
            this.landPager = landPager;
            this.enabled = enabled;
            this.resultType = resultType;
        }

        public void run() {
            // enabled carries data.showRegister, and false skips the load entirely.
            if (enabled && landPager.registerView != null) {
                // Type 0 picks the first resource, 1 the second, and every other value, including
                // negatives, falls back to the third.
                DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstWinSvga : (resultType == 1 ? GameResources.gameSecondWinSvga : GameResources.gameThirdWinSvga);
                DyResLoader.INSTANCE.loadSvga(landPager.registerView, dySvgaRes, new ISvgaLoadCallback() {
                    // Captures the enclosing task in an instance initializer, so the callback
                    // reaches the pager and resultType through owner.
                    final WinRegisterTask owner;

                    {
                        owner = WinRegisterTask.this;
                    }

                    @Override
                    public void onFinished(SVGAVideoEntity videoItem) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("GameResultLandPager", "updateResultBG new register onFinished", new Object[0]);
                        }

                        // The view is checked again because the load finishes later and registerView
                        // may have been cleared by then.
                        if (owner.landPager.registerView != null && videoItem != null) {
                            if (owner.resultType == 0) {
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                TextPaint textPaint = new TextPaint();
                                // Color.WHITE (-1) is the ARGB int 0xFFFFFFFF, opaque white.
                                textPaint.setColor(Color.WHITE);
                                textPaint.setTextSize(ResolutionUtils.spToPx(12F));
                                textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                                // The text replaces the layer keyed "hint" in the animation, so the
                                // resource must contain a layer with that key or the caption is not
                                // shown.
                                dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_win), textPaint, "hint");
                                // The new drawable pairs the loaded video with the caption and
                                // replaces what the loader put into the view.
                                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                owner.landPager.registerView.setImageDrawable(drawable);
                            }

                            // Types other than 0 keep whatever drawable the loader set and only start
                            // playback.
                            owner.landPager.registerView.startAnimation();
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A failed load is only logged; registerView keeps whatever it already
                        // showed.
                        MLog.error("GameResultLandPager", e);
                    }
                });
            }
        }
    }

    /**
     * Same background callback as the other variant: start on success, post the error to the main
     * thread on failure.
     */
    static final class LoseResultBgCallback implements ISvgaLoadCallback {
        final GameResultLandPager landPager;

        LoseResultBgCallback(GameResultLandPager landPager) {
            this.landPager = landPager;
        }

        @Override
        public void onFinished(SVGAVideoEntity videoItem) {
            if (MLog.isLogLevelBlowInfo()) {
                MLog.info("GameResultLandPager", "updateResultBG onFinished", new Object[0]);
            }

            // There is no null check on resultBgView here, unlike the callback that guards it.
            landPager.resultBgView.startAnimation();
        }

        @Override
        public void onFailed(Exception e) {
            // Posting moves the failure handling onto the main thread whatever thread reports it.
            YYTaskExecutor.postToMainThread(new ResultBgFailureTask(this, e));
        }
    }

    /**
     * Background callback that only starts the animation if resultBgView still exists when loading
     * finishes.
     */
    static final class TieResultBgCallback implements ISvgaLoadCallback {
        final GameResultLandPager landPager;

        TieResultBgCallback(GameResultLandPager landPager) {
            this.landPager = landPager;
        }

        @Override
        public void onFinished(SVGAVideoEntity videoItem) {
            // The load is asynchronous, so resultBgView may be null by the time this runs; the check
            // skips both the log and the start.
            if (landPager.resultBgView != null) {
                if (MLog.isLogLevelBlowInfo()) {
                    MLog.info("GameResultLandPager", "updateResultBG onFinished", new Object[0]);
                }

                landPager.resultBgView.startAnimation();
            }
        }

        @Override
        public void onFailed(Exception e) {
            // Failures are posted to the main thread so view work is done there.
            YYTaskExecutor.postToMainThread(new ResultBgErrorTask(this, e));
        }
    }

    /**
     * Loads the lose animation into registerView for result types 0, 1 or other, and adds the
     * first-loss caption only for type 0.
     */
    private static final class LoseRegisterTask implements Runnable {
        final boolean enabled;
        final int resultType;
        final GameResultLandPager landPager;

        LoseRegisterTask(GameResultLandPager landPager, boolean enabled, int resultType) {
            this.landPager = landPager;
            this.enabled = enabled;
            this.resultType = resultType;
        }

        public void run() {
            // The same guard as the win task: showRegister false or a missing view loads nothing.
            if (enabled && landPager.registerView != null) {
                // 0 selects the first lose resource, 1 the second, and any other value the third.
                DResource dySvgaRes = resultType == 0 ? GameResources.gameFirstLoseSvga : (resultType == 1 ? GameResources.gameSecondLoseSvga : GameResources.gameThirdLoseSvga);
                // Loads into the same registerView the win task uses, so whichever load finishes
                // last owns the view.
                DyResLoader.INSTANCE.loadSvga(landPager.registerView, dySvgaRes, new ISvgaLoadCallback() {
                    final LoseRegisterTask owner;

                    {
                        owner = LoseRegisterTask.this;
                    }

                    @Override
                    public void onFinished(SVGAVideoEntity videoItem) {
                        if (MLog.isLogLevelBlowInfo()) {
                            MLog.info("GameResultLandPager", "updateResultBG new register onFinished", new Object[0]);
                        }

                        // Checked again after the asynchronous load, since registerView may have been
                        // cleared and videoItem may be null.
                        if (owner.landPager.registerView != null && videoItem != null) {
                            if (owner.resultType == 0) {
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                TextPaint textPaint = new TextPaint();
                                // Color.WHITE (-1) as an ARGB int is opaque white.
                                textPaint.setColor(Color.WHITE);
                                textPaint.setTextSize(ResolutionUtils.spToPx(12F));
                                textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                                // The caption is bound to the animation layer keyed "hint"; without
                                // that layer in the resource nothing is drawn.
                                dynamicEntity.setDynamicText(ResourceUtils.getString(R.string.short_tips_first_lost), textPaint, "hint");
                                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                                owner.landPager.registerView.setImageDrawable(drawable);
                            }

                            // For types other than 0 this just starts the animation the loader placed
                            // in the view.
                            owner.landPager.registerView.startAnimation();
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // Failure is only logged and playback is never started.
                        MLog.error("GameResultLandPager", e);
                    }
                });
            }
        }
    }

    /**
     * Plays the coin animation of a coin game; the result is applied when the coins land.
     */
    public void showCoinResult(String tag, GameCoinResult result) {
        // A null tag becomes empty, so the coin callback never receives null.
        coinTag = tag == null ? "" : tag;
        // Stored at once, so getCoinResult returns this value even before the coins land;
        // handleCoinResult overwrites it later.
        coinResult = result;
        // Raised before the load starts, so a close requested while the resource is still loading
        // is already deferred.
        coinAnimRunning = true;
        DyResLoader.loadSvga(coinSvga, GameResources.gameResultWinCoinsSvga, new CoinResultSvgaCallback(this, coinTag, result));
    }

    /**
     * Before the page closes: while coins are still flying the close waits for them (the runnable
     * runs once they landed) and true is returned; otherwise false and the caller closes now.
     */
    static boolean handleBeforeClose(GameResultLandPager pager, Runnable close) {
        // Example: coins running and step not handled, so the close is parked and true is
        // returned. After handleCoinResult has cleared coinAnimRunning, the same call returns
        // false and the caller closes directly.
        if (pager.coinAnimRunning && !pager.coinStepHandled) {
            pager.pendingClose = close;
            return true;
        }
        return false;
    }

    /**
     * The coins reached the pool (frame 56 of the coin animation).
     */
    void onCoinAnimFrame(String tag) {
        if (MLog.isLogLevelBlowInfo()) {
            MLog.info(TAG, "coin anim landed, tag:%s", tag);
        }
    }

    /**
     * Shows the coin result (the balance and the change) once the coins landed and runs a close
     * that waited for them.
     */
    void handleCoinResult(GameCoinResult result) {
        coinResult = result;
        // Cleared before the close is released, so any close requested after this point goes
        // straight through.
        coinAnimRunning = false;
        // A null result leaves the tip text unchanged, but the flag is still cleared and a parked
        // close still runs.
        if (result != null) {
            // Example: balance 1200 with change 50 appends " 1200 +50"; change -30 appends " 1200
            // -30", the minus coming from the number itself; change 0 appends only " 1200".
            long change = result.getChangeCoins();
            // The reach-limit state swaps in the limit text; the balance and change are appended
            // either way.
            tipView.setText(ResourceUtils.getString(result.getState() == GameResultState.kStateReachLimit.getValue()
                    ? R.string.tips_up_to_limit : R.string.tips_my_coins) + " " + result.getCurrentCoins()
                    + (change == 0 ? "" : (change > 0 ? " +" : " ") + change));
        }
        // Read and cleared before posting, so a parked close runs at most once even if
        // handleCoinResult is called again.
        Runnable close = pendingClose;
        pendingClose = null;
        if (close != null) {
            // Posted rather than called, so the close runs after this method returns, on the main
            // thread.
            YYTaskExecutor.postToMainThread(close);
        }
    }

    public GameCoinResult getCoinResult() {
        return coinResult;
    }
}
