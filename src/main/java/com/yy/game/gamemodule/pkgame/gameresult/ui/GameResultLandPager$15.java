package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;

/**
 * Background callback that only starts the animation if resultBgView still exists when loading
 * finishes.
 */
class GameResultLandPager$15 implements ISvgaLoadCallback {
    final GameResultLandPager landPager;

    GameResultLandPager$15(GameResultLandPager landPager) {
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
