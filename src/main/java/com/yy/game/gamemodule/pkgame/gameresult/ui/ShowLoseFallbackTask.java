/*
 * Runs on the main thread after the lose background SVGA fails, revealing the
 * GameResultLandPager's resultBgImage with the game_lose drawable and logging the load error.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.view.View;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.R;

class ShowLoseFallbackTask extends YYTaskExecutor.RunnableEx {
    final LoseBgLoadCallback outer;
    final Exception error;
    ShowLoseFallbackTask(LoseBgLoadCallback outer, Exception error) {
        super();
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        // Reached through the load callback's pager; with no image view the task ends here, so the
        // error is not logged either.
        if (outer.outer.resultBgImage == null) {
            return;
        }
        outer.outer.resultBgImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(outer.outer.resultBgImage, R.drawable.game_lose);

        MLog.error("GameResultLandPager", error);
    }
}
