package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;

/**
 * Load callback for the result background; on success it starts playback, and on failure it hands
 * the error to a task posted to the main thread.
 */
class GameResultLandPager$12 implements ISvgaLoadCallback {
    final GameResultLandPager landPager;

    GameResultLandPager$12(GameResultLandPager landPager) {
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
