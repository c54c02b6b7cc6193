/*
 * Reacts to the lose background SVGA load for a GameResultLandPager. On success it starts the
 * pager's resultBgSvga. On failure it posts a ShowLoseFallbackTask, which shows a static lose
 * image instead.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;

class LoseBgLoadCallback implements ISvgaLoadCallback {

    final GameResultLandPager outer;
    LoseBgLoadCallback(GameResultLandPager outer) {
        this.outer = outer;
    }

    @Override
    public void onFinished(SVGAVideoEntity svgaVideoEntity) {
        if(MLog.isLogLevelBlowInfo()) {
            MLog.info("GameResultLandPager", "updateResultBG onFinished", new Object[0]);
        }
        outer.resultBgSvga.startAnimation();
    }

    @Override
    public void onFailed(Exception e) {
        // Posted to the main thread because the fallback changes a view; the task reaches the
        // pager through this callback's outer field.
        YYTaskExecutor.postToMainThread(new ShowLoseFallbackTask(this, e));
    }
}
