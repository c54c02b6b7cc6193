/*
 * Main-thread fallback for a failed win background SVGA load. It shows the GameResultLandPager's
 * resultBgImage with the game_win drawable and then logs the error.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.view.View;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.R;

class ShowWinFallbackTask extends YYTaskExecutor.RunnableEx {

    final WinBgLoadCallback outer;
    final Exception error;

    ShowWinFallbackTask(WinBgLoadCallback outer, Exception error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        // If the pager has no image view, the task returns here and skips the log as well.
        if (outer.outer.resultBgImage == null) {
            return;
        }
        outer.outer.resultBgImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(outer.outer.resultBgImage, R.drawable.game_win);

        MLog.error("GameResultLandPager", error);

    }
}
