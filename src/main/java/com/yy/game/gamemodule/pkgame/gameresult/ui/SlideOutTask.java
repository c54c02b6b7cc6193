/*
 * Slides a GameResult2V2Page's slideView down by the height of slideContainer while fading it from
 * full opacity to 0.3. Both animators run together in one AnimatorSet lasting 300 ms.
 */
package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.yy.base.utils.ResolutionUtils;

class SlideOutTask implements Runnable {

    final GameResult2V2Page outer;

    SlideOutTask(GameResult2V2Page outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // A container that has not been laid out reports height 0, so 40dp converted to pixels is
        // used instead; at density 3 that is a 120px move.
        int height = outer.slideContainer.getHeight() > 0 ? outer.slideContainer.getHeight() : ResolutionUtils.dip2Px(40);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(outer.slideView, "translationY", 0, height);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(outer.slideView, "alpha", 1, 0.3f);
        AnimatorSet animaSet = new AnimatorSet();
        animaSet.setDuration(300);
        animaSet.playTogether(translationY, alpha);
        translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Forces a redraw of the view on every translation step of the animation.
                outer.slideView.invalidate();
            }
        });
        animaSet.start();
    }
}
