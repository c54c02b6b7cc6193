/*
 * Reacts to the tie background SVGA load for a GameResultLandPager. It starts resultBgSvga when
 * the load succeeds, and on failure posts a ShowTieFallbackTask to the main thread to show a
 * static tie image.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;

class TieBgLoadCallback implements ISvgaLoadCallback {

    final GameResultLandPager outer;

    TieBgLoadCallback(GameResultLandPager outer) {
        this.outer = outer;
    }

    @Override
    public void onFinished(SVGAVideoEntity svgaVideoEntity) {
        // If the pager's background view is missing, the method returns without logging or
        // starting anything.
        if (outer.resultBgSvga == null) {
            return;
        }
        if(MLog.isLogLevelBlowInfo()) {
            MLog.info("GameResultLandPager", "updateResultBG onFinished", new Object[0]);
        }

        outer.resultBgSvga.startAnimation();
    }

    @Override
    public void onFailed(Exception e) {
        // The fallback touches a view, so it is posted to the main thread.
        YYTaskExecutor.postToMainThread(new ShowTieFallbackTask(this, e));
    }
}
