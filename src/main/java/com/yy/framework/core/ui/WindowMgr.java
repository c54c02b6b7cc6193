/*
 * Keeps the activity's windows in a list whose order mirrors the children of windowContainer:
 * index 0 is the bottom and the last entry is the top. Push and pop change the list and the
 * container together and then call updateVisibility, which decides which windows are visible and
 * dispatches shown or hidden to each. Key events enter through dispatchKeyEvent and go to the top
 * window; a back release nobody consumed pops it. Views in the ext container are independent of
 * the stack and stay above every window.
 */
package com.yy.framework.core.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.base.logger.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The window stack of the app's activity. It sets its own root as the activity's content view:
 * windows are added to it as full-screen children, the top one visible (and the ones below it
 * while the windows above are transparent); an ext-content layer floats above all windows.
 */
public class WindowMgr {

    private static final String TAG = "WindowMgr";

    private final Activity activity;
    /**
     * Holds windowContainer first and extContainer second; being added later, the ext container
     * draws above all windows.
     */
    private final FrameLayout root;
    private final FrameLayout windowContainer;
    private final FrameLayout extContainer;
    /**
     * Bottom to top; callers only ever get copies or single entries, never the list itself.
     */
    private final List<AbstractWindow> stack = new ArrayList<>();

    public WindowMgr(Activity activity) {
        this.activity = activity;
        root = new FrameLayout(activity);
        windowContainer = new FrameLayout(activity);
        extContainer = new FrameLayout(activity);
        root.addView(windowContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(extContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a null activity the views are built but never set as content.
        if (activity != null) {
            activity.setContentView(root);
        }
    }

    /** The root view that holds all windows. */
    public ViewGroup getRootView() {
        return root;
    }

    public int getWindowCount() {
        return stack.size();
    }

    public AbstractWindow getCurrentWindow() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public AbstractWindow getWindow(int index) {
        return index >= 0 && index < stack.size() ? stack.get(index) : null;
    }

    public List<AbstractWindow> getWindows() {
        // A copy, so callers may push or pop while walking it.
        return new ArrayList<>(stack);
    }

    public boolean hasWindow(AbstractWindow window) {
        return stack.contains(window);
    }

    public void pushWindow(AbstractWindow window) {
        pushWindow(window, true);
    }

    /**
     * Puts window on top. A single-top window already on the stack is moved to the top.
     *
     * @param anim whether to animate (windows appear at once; the flag is kept for callers)
     */
    public void pushWindow(AbstractWindow window, boolean anim) {
        if (window == null) {
            return;
        }
        AbstractWindow oldTop = getCurrentWindow();
        // Pushing the current top again does nothing, not even a visibility pass.
        if (oldTop == window) {
            return;
        }
        if (stack.contains(window)) {
            // Example: stack [A, B, C] with A single-top; pushing A gives [B, C, A]. A is already
            // attached, so dispatchAttach is not repeated for it.
            if (window.isSingleTop()) {
                stack.remove(window);
                windowContainer.removeView(window);
            } else {
                MLog.warn(TAG, "window %s is already on the stack", window.getName());
                return;
            }
        } else {
            // A new window joins both the list and the container before dispatchAttach, and attach
            // runs before updateVisibility dispatches shown.
            stack.add(window);
            windowContainer.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            window.dispatchAttach();
            updateVisibility();
            return;
        }
        stack.add(window);
        windowContainer.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateVisibility();
    }

    /** Removes the top window. */
    public void popWindow(boolean anim) {
        AbstractWindow top = getCurrentWindow();
        if (top != null) {
            popWindow(anim, top);
        }
    }

    /** Removes window from the stack, wherever it is. */
    public void popWindow(boolean anim, AbstractWindow window) {
        if (window == null || !stack.contains(window)) {
            return;
        }
        // Hidden is dispatched while the view is still in the container and detach only after it
        // is removed; updateVisibility then shows whatever lay beneath.
        stack.remove(window);
        window.dispatchHidden();
        windowContainer.removeView(window);
        window.dispatchDetach();
        updateVisibility();
    }

    /** Removes every window above (not including) window. */
    public void popToWindow(AbstractWindow window) {
        // Pops without animation until window is on top. Example: [A, B, C] with A pops C, then B.
        // If window is null or not on the stack, every window is popped.
        while (!stack.isEmpty() && getCurrentWindow() != window) {
            popWindow(false);
        }
    }

    private void updateVisibility() {
        // Walks from the top down: windows stay visible up to and including the first opaque one,
        // and every window below it is GONE. Example: [A, B, C] with only B opaque shows C and B
        // and hides A; with all three transparent all stay visible.
        boolean covered = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            AbstractWindow w = stack.get(i);
            if (!covered) {
                w.setVisibility(View.VISIBLE);
                // Shown or hidden is dispatched to every window on every pass, whether or not its
                // state changed in this pass.
                w.dispatchShown();
                covered = !w.isTransparent();
            } else {
                w.setVisibility(View.GONE);
                w.dispatchHidden();
            }
        }
        AbstractWindow top = getCurrentWindow();
        if (top != null) {
            top.requestFocus();
        }
    }

    /** Adds a view above all windows (e.g. a floating view). */
    public void addExtLayerContent(View view) {
        // Defaults to WRAP_CONTENT in both directions.
        addExtLayerContent(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addExtLayerContent(View view, ViewGroup.LayoutParams params) {
        // A view already in the ext container is left as it is, keeping its current params; a view
        // in another parent is moved here.
        if (view == null || view.getParent() == extContainer) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        extContainer.addView(view, params);
    }

    public void removeExtLayerContent(View view) {
        if (view != null && view.getParent() == extContainer) {
            extContainer.removeView(view);
        }
    }

    /**
     * Key events of the activity: the top window (its panels, then its callbacks) gets them first;
     * a back release nobody consumed pops the top window while more than one is open.
     *
     * @return whether the event was consumed
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        AbstractWindow top = getCurrentWindow();
        if (top == null || event == null) {
            return false;
        }
        if (top.handleKeyEvent(event.getKeyCode(), event)) {
            return true;
        }
        // With a single window, an unconsumed back release returns false, which leaves it to the
        // caller instead of popping the last window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && stack.size() > 1) {
            popWindow(true);
            return true;
        }
        return false;
    }

    /** Activity back press: same as a back key release. */
    public boolean onBackPressed() {
        // Builds a synthetic up event, so it takes the same path as a real back release, panels
        // and the top window's handling included.
        return dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public Activity getActivity() {
        return activity;
    }
}
