package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.view.View;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.R;

/**
 * Main-thread fallback after the draw background SVGA failed: hides the animation view and shows
 * the static tie image.
 */
class ResultBgErrorTask extends YYTaskExecutor.RunnableEx {
    final GameResultLandPager$15 outer;
    final Exception error;

    ResultBgErrorTask(GameResultLandPager$15 outer, Exception error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        GameResultLandPager pager = outer.landPager;
        if (pager.resultBgImage == null) {
            return;
        }
        if (pager.resultBgView != null) {
            pager.resultBgView.setVisibility(View.GONE);
        }
        pager.resultBgImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(pager.resultBgImage, R.drawable.game_tie);
        MLog.error("GameResultLandPager", error);
    }
}
