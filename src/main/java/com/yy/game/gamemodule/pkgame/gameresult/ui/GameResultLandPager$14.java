package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;

/**
 * Same background callback as the other variant: start on success, post the error to the main
 * thread on failure.
 */
class GameResultLandPager$14 implements ISvgaLoadCallback {
    final GameResultLandPager landPager;

    GameResultLandPager$14(GameResultLandPager landPager) {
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
