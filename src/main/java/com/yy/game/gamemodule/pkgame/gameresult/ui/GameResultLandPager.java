package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.game.R;
import com.yy.game.GameResources;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.game.coins.GameCoinResult;

import net.ihago.act.api.goldcoingame.GameResultState;

/**
 * Landscape result page (games played in landscape): the win / lose / draw background animation
 * (a static image when it fails to load), the register animation, and for coin games the coin
 * animation; closing waits until the coins have landed (handleBeforeClose).
 */
public class GameResultLandPager extends BaseResultPager {

    private static final String TAG = "GameResultLandPager";

    boolean fromPlayAgain;
    SVGAImageView registerView;
    SVGAImageView registerResultSvga;
    SVGAImageView resultBgView;
    SVGAImageView resultBgSvga;
    ImageView resultBgImage;
    SVGAImageView coinSvga;
    boolean coinStepHandled;
    private boolean coinAnimRunning;
    private Runnable pendingClose;
    private GameCoinResult coinResult;
    private String coinTag = "";

    public GameResultLandPager(Context context, ResultPagerCallback callback) {
        super(context, callback);
        resultBgImage = new ImageView(context);
        resultBgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        resultBgImage.setVisibility(View.GONE);
        addView(resultBgImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // One background view, known under both names by the callbacks.
        resultBgSvga = new SVGAImageView(context);
        resultBgSvga.setLoops(1);
        resultBgView = resultBgSvga;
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
        addView(coinSvga, coinLp);

        actionButton.setOnClickListener(new GameResultLandPager$10(this));
        backButton.setOnClickListener(v -> {
            if (!handleBeforeClose(this, callback::onBack)) {
                callback.onBack();
            }
        });
    }

    @Override
    public void bind(GameResultData data) {
        super.bind(data);
        fromPlayAgain = data.fromPlayAgain;
        resultBgImage.setVisibility(View.GONE);
        if (data.result == GameResultData.RESULT_WIN) {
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
     * Plays the coin animation of a coin game; the result is applied when the coins land.
     */
    public void showCoinResult(String tag, GameCoinResult result) {
        coinTag = tag == null ? "" : tag;
        coinResult = result;
        coinAnimRunning = true;
        DyResLoader.loadSvga(coinSvga, GameResources.gameResultWinCoinsSvga, new CoinResultSvgaCallback(this, coinTag, result));
    }

    /**
     * Before the page closes: while coins are still flying the close waits for them (the runnable
     * runs once they landed) and true is returned; otherwise false and the caller closes now.
     */
    static boolean handleBeforeClose(GameResultLandPager pager, Runnable close) {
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
        coinAnimRunning = false;
        if (result != null) {
            long change = result.getChangeCoins();
            tipView.setText(ResourceUtils.getString(result.getState() == GameResultState.kStateReachLimit.getValue()
                    ? R.string.tips_up_to_limit : R.string.tips_my_coins) + " " + result.getCurrentCoins()
                    + (change == 0 ? "" : (change > 0 ? " +" : " ") + change));
        }
        Runnable close = pendingClose;
        pendingClose = null;
        if (close != null) {
            YYTaskExecutor.postToMainThread(close);
        }
    }

    public GameCoinResult getCoinResult() {
        return coinResult;
    }
}
