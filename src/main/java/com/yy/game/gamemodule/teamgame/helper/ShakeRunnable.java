/*
 * Runs one hint cycle and then reschedules itself. A horizontal shake of the shake view runs
 * first, and when it ends the scale view pulses. The runnable then reposts itself every 2000 ms on
 * the main thread until the helper removes it. Both animators are created on the first run and
 * cached in the helper's fields, so later cycles restart the same objects.
 */
package com.yy.game.gamemodule.teamgame.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.LanguageUtils;
import com.yy.base.utils.ResolutionUtils;

class ShakeRunnable implements Runnable {
    final ShakeHintHelper helper;

    ShakeRunnable(ShakeHintHelper h) {
        helper = h;
    }

    @Override
    public void run() {
        if (!helper.areViewsReady()) {
            return;
        }

        // The shake goes 5dp, then -15dp, then back to 5dp over 800 ms. In right-to-left layouts
        // every sign is flipped.
        if (helper.shakeAnimator == null) {
            if (LanguageUtils.isLtr()) {
                helper.shakeAnimator = ObjectAnimator.ofFloat(helper.shakeView, "translationX", ResolutionUtils.dip2Px(5), -ResolutionUtils.dip2Px(15), ResolutionUtils.dip2Px(5));
            }else{
                helper.shakeAnimator = ObjectAnimator.ofFloat(helper.shakeView, "translationX", -ResolutionUtils.dip2Px(5), ResolutionUtils.dip2Px(15), -ResolutionUtils.dip2Px(5));
            }
            helper.shakeAnimator.setInterpolator(new LinearInterpolator());
            helper.shakeAnimator.setDuration(800);
            helper.shakeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The pulse is built on the first shake end and reused afterwards. It scales
                    // both axes together from 1 to 1.3 and back to 1 over 500 ms.
                    if (helper.scaleAnimator == null) {
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(helper.scaleView, "scaleX", 1f, 1.3F, 1f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(helper.scaleView, "scaleY", 1f, 1.3F, 1f);
                        helper.scaleAnimator = new AnimatorSet();
                        helper.scaleAnimator.playTogether(scaleXAnimator, scaleYAnimator);
                        helper.scaleAnimator.setInterpolator(new LinearInterpolator());
                        helper.scaleAnimator.setDuration(500);
                    }
                    helper.scaleAnimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        helper.shakeAnimator.start();
        // The delay is counted from the start of the shake. With an 800 ms shake and a 500 ms
        // pulse, each cycle finishes about 1300 ms in, leaving about 700 ms idle before the next
        // shake.
        YYTaskExecutor.postToMainThread(ShakeRunnable.this, 2000);
    }
}
