package com.yy.game.gamemodule.pkgame.gameresult.ui;

import com.yy.base.taskexecutor.YYTaskExecutor;

/**
 * Main-thread fallback after the win background SVGA failed: the page's own fallback
 * (ShowWinFallbackTask) shows the static image and logs the error.
 */
class ResultBgLoadErrorTask extends YYTaskExecutor.RunnableEx {
    final GameResultLandPager$12 outer;
    final Exception error;

    ResultBgLoadErrorTask(GameResultLandPager$12 outer, Exception error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        new ShowWinFallbackTask(new WinBgLoadCallback(outer.landPager), error).run();
    }
}
