package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.yy.base.taskexecutor.YYTaskExecutor;

/**
 * Main-thread fallback after the lose background SVGA failed: the page's own fallback
 * (ShowLoseFallbackTask) shows the static image and logs the error.
 */
class ResultBgFailureTask extends YYTaskExecutor.RunnableEx {
    final GameResultLandPager$14 outer;
    final Exception error;

    ResultBgFailureTask(GameResultLandPager$14 outer, Exception error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        new ShowLoseFallbackTask(new LoseBgLoadCallback(outer.landPager), error).run();
    }
}
