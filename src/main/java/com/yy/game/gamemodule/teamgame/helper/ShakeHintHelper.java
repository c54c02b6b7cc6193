/*
 * Shows a hint by making the shake and hint views visible and starting a repeating animation loop
 * on the main thread, and hides it by stopping that loop and hiding both views. The animators are
 * built lazily by ShakeRunnable and stored in this helper's package-private fields. Both calls do
 * nothing unless all three views are non-null.
 */
package com.yy.game.gamemodule.teamgame.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.yy.base.taskexecutor.YYTaskExecutor;

/**
 * <p>Description: 闪动提示小助手
 * <p>
 */
public class ShakeHintHelper {
    View scaleView;
    View shakeView;
    private View hintView;
    ObjectAnimator shakeAnimator;
    AnimatorSet scaleAnimator;
    private boolean showing = false;

    public ShakeHintHelper(View scaleV, View hintV, View shakeV) {
        scaleView = scaleV;
        hintView = hintV;
        shakeView = shakeV;
    }

    final boolean areViewsReady() {
        return scaleView != null && shakeView != null && hintView != null;
    }

    /**
     * Keeps a single runnable instance, so the same object that show() posts can be removed again
     * by hide().
     */
    private Runnable shakeRunnable = new ShakeRunnable(this);

    public void show() {
        if (!areViewsReady()) return;
        shakeView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        YYTaskExecutor.postToMainThread(shakeRunnable);
        showing = true;
    }

    public void hide() {
        if (!areViewsReady()) return;
        // Removing the runnable cancels the next scheduled cycle; an animation that is already
        // running is not cancelled here.
        YYTaskExecutor.removeRunnableFromMainThread(shakeRunnable);
        shakeView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        showing = false;
    }
}
