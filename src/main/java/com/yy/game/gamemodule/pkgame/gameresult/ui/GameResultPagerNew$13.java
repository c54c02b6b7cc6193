package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.yy.base.utils.ResolutionUtils;

/**
 * Slides tipView down by the header height while fading it to 0.3 alpha over 300 ms.
 */
class GameResultPagerNew$13 implements Runnable{
    final GameResultPagerNew pagerNew;

    GameResultPagerNew$13(GameResultPagerNew pagerNew) {
        this.pagerNew = pagerNew;
    }

    @Override
    public void run() {
        // getHeight is 0 before layout, so 40dp is used; a measured header of 150px gives a 150px
        // move.
        int dyOffset = pagerNew.headerView.getHeight() > 0 ? pagerNew.headerView.getHeight() : ResolutionUtils.dip2Px(40.0F);
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(pagerNew.tipView, "translationY", 0, dyOffset);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(pagerNew.tipView, "alpha", 1.0F, 0.3F);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(moveAnimator, alphaAnimator);//动画同时执行
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //重新绘制
                pagerNew.tipView.invalidate();
            }
        });

        set.start();
    }
}
