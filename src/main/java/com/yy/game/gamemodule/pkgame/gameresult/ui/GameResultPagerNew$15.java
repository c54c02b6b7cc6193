package com.yy.game.gamemodule.pkgame.gameresult.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Shows guideView by scaling it up over 500 ms, then fades it out over 4000 ms and hides it.
 */
class GameResultPagerNew$15 implements Runnable{
    final GameResultPagerNew pagerNew;

    GameResultPagerNew$15(GameResultPagerNew pagerNew) {
        this.pagerNew = pagerNew;
    }

    @Override
    public void run() {
        final AlphaAnimation fadeAnimationRef = new AlphaAnimation(1.0f, 0.0f);
        // The scale grows from 0 to 1 on both axes around pivot (1, 1) in absolute pixels, close
        // to the view's top-left corner.
        ScaleAnimation alphaAnimationRef = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f);
        fadeAnimationRef.setDuration(4000);
        // Fill-after keeps the view transparent after the fade until GONE is applied at its end.
        fadeAnimationRef.setFillAfter(true);
        alphaAnimationRef.setDuration(500);
        alphaAnimationRef.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                pagerNew.guideView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade is chained to the end of the scale, so the two never run at once.
                pagerNew.guideView.startAnimation(fadeAnimationRef);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeAnimationRef.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE takes the guide out of the layout after the fade, not only out of sight.
                pagerNew.guideView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pagerNew.guideView.startAnimation(alphaAnimationRef);
    }
}
