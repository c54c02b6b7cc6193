package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.view.View;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.game.R;

/**
 * Main-thread fallback after the win background SVGA failed: hides the animation view and shows
 * the static win image.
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
        GameResultLandPager pager = outer.landPager;
        if (pager.resultBgImage == null) {
            return;
        }
        if (pager.resultBgView != null) {
            pager.resultBgView.setVisibility(View.GONE);
        }
        pager.resultBgImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(pager.resultBgImage, R.drawable.game_win);
        MLog.error("GameResultLandPager", error);
    }
}
