package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.yy.base.utils.ResolutionUtils;

/**
 * Slides tipView down by the header height while fading it, both over 300 ms.
 */
class GameResultPager$15 implements Runnable{
    final GameResultPager resultPager;

    GameResultPager$15(GameResultPager resultPager) {
        this.resultPager = resultPager;
    }

    @Override
    public void run() {
        // Before layout the header height is 0, so 40dp is used instead; for example, a 120px
        // header moves the tip 120px.
        int dyOffset = resultPager.headerView.getHeight() > 0 ? resultPager.headerView.getHeight() :ResolutionUtils.dip2Px(40.0F);
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(resultPager.tipView, "translationY", 0, dyOffset);
        // The fade stops at 0.3 alpha, so the tip stays faintly visible rather than vanishing.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(resultPager.tipView, "alpha", 1.0F, 0.3F);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(moveAnimator, alphaAnimator);//动画同时执行
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //重新绘制
                resultPager.tipView.invalidate();
            }
        });

        set.start();
    }
}
