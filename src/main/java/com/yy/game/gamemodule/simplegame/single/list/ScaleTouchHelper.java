/*
 * Gives a view pressed-button feedback by attaching a touch listener that shrinks it to 90% scale
 * on ACTION_DOWN and grows it back to full size on ACTION_UP or ACTION_CANCEL. Each animation
 * lasts 200 ms with an accelerate-decelerate curve. Each gesture first cancels the opposite
 * animation so the two never run together, and both animator sets are built lazily on first use
 * and reused.
 */
package com.yy.game.gamemodule.simplegame.single.list;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ScaleTouchHelper {

    public static void attach(View view) {
        // 设置触摸监听器
        if (view == null) return;
        // Each attach call installs a new listener, replacing any touch listener already on the
        // view; the animator fields live inside it, so each attached view keeps its own pair.
        view.setOnTouchListener(new View.OnTouchListener() {
            private AnimatorSet pressAnimator, releaseAnimator;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // ActionDown事件
                        cancelReleaseAnimation();
                        playPressAnimation(v);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // ActionUp事件
                        cancelPressAnimation();
                        playReleaseAnimation(v);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click and
                // long-click handling still runs alongside the animation.
                return false;
            }

            public void playPressAnimation(View v) {
                if (v == null) return;
                // 播放按压动画
                // 创建缩放动画
                if (pressAnimator == null) {
                    // The animators are bound to the view passed on the first press and reused
                    // afterwards, which holds because this listener belongs to one view.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, View.SCALE_X, 1.0f, 0.9f);
                    scaleX.setInterpolator(new AccelerateDecelerateInterpolator());

                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1.0f, 0.9f);
                    scaleY.setInterpolator(new AccelerateDecelerateInterpolator());

                    pressAnimator = new AnimatorSet();
                    pressAnimator.playTogether(scaleX, scaleY);
                    pressAnimator.setDuration(200);
                }
                // The values run from a fixed 1.0 to 0.9, so a press that interrupts an unfinished
                // release first jumps back to full scale.
                pressAnimator.start();
            }

            public void cancelPressAnimation() {
                // 取消之前的按压动画
                if (pressAnimator != null) {
                    pressAnimator.cancel();
                }
            }

            public void playReleaseAnimation(View v) {
                if (v == null) return;
                // 播放释放动画
                // 创建缩放动画
                if (releaseAnimator == null) {
                    // Likewise the release starts from a fixed 0.9, so lifting a finger before the
                    // press finishes snaps the view to 0.9 before it grows back.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, View.SCALE_X, 0.9f, 1.0f);
                    scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 0.9f, 1.0f);
                    scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
                    releaseAnimator = new AnimatorSet();
                    releaseAnimator.playTogether(scaleX, scaleY);
                    releaseAnimator.setDuration(200);
                }
                releaseAnimator.start();
            }

            public void cancelReleaseAnimation() {
                // 取消之前的释放动画
                if (releaseAnimator != null) {
                    releaseAnimator.cancel();
                }
            }
        });
    }
}
