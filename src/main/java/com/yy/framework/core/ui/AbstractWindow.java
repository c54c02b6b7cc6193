/*
 * Each window is a FrameLayout with a base layer and, unless built with ONLY_USE_BASE_LAYER, an
 * ext layer stacked above it. The package-private dispatch methods update the attached and shown
 * flags, then run the subclass hook, then tell the UICallBacks (an AbstractController, for
 * instance). Shown and hidden fire once per real change; attach and detach fire on every call. The
 * remaining flags are plain fields stored for whatever shows the window.
 */
package com.yy.framework.core.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A full-screen page on the window stack (see WindowMgr). Content goes into the base layer; the
 * ext layer sits above it for floating views. Lifecycle and key events go to the window's
 * UICallBacks.
 */
public abstract class AbstractWindow extends FrameLayout {

    /** Which layers a window creates. */
    public enum WindowLayerType {
        /** Base layer only. */
        ONLY_USE_BASE_LAYER,
        /** Base and ext layers. */
        USE_BASE_AND_EXT_LAYER,
        /** Base, ext and (for DefaultWindow) panel layers. */
        USE_ALL_LAYER
    }

    /** Screen orientation of a window: portrait. */
    public static final int ORIENTATION_PORTRAIT = 1;
    /** Screen orientation of a window: landscape. */
    public static final int ORIENTATION_LANDSCAPE = 0;

    /**
     * May be null. Every use checks for null, so a window without callbacks still works, but its
     * lifecycle and key events reach no one.
     */
    protected final UICallBacks mCallBacks;
    private final String name;
    private final WindowLayerType layerType;
    private final RelativeLayout baseLayer;
    private RelativeLayout extLayer;
    private int windowType;
    private boolean needFullScreen;
    /**
     * True by default, so a window is single-top unless told otherwise.
     */
    private boolean singleTop = true;
    private boolean transparent;
    private int screenOrientationType = ORIENTATION_PORTRAIT;
    private boolean attached;
    private boolean shown;

    public AbstractWindow(Context context, UICallBacks callBacks, String name) {
        this(context, callBacks, WindowLayerType.USE_ALL_LAYER, name);
    }

    public AbstractWindow(Context context, UICallBacks callBacks, WindowLayerType type) {
        this(context, callBacks, type, null);
    }

    public AbstractWindow(Context context, UICallBacks callBacks, WindowLayerType type, String name) {
        super(context);
        this.mCallBacks = callBacks;
        // A null type means all layers. A null name falls back to the class's simple name, so two
        // windows of one class share a name unless one is given.
        this.layerType = type == null ? WindowLayerType.USE_ALL_LAYER : type;
        this.name = name == null ? getClass().getSimpleName() : name;
        // Clickable so touches are consumed here instead of falling through to the window below,
        // and focusable so the window can take key focus.
        setClickable(true);
        setFocusableInTouchMode(true);
        baseLayer = new RelativeLayout(context);
        addView(baseLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the base layer, so the ext layer draws above it and receives touches first.
        if (this.layerType != WindowLayerType.ONLY_USE_BASE_LAYER) {
            extLayer = new RelativeLayout(context);
            addView(extLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public String getName() {
        return name;
    }

    public WindowLayerType getWindowLayerType() {
        return layerType;
    }

    public UICallBacks getCallBacks() {
        return mCallBacks;
    }

    /** The layer for the window's own content. */
    public RelativeLayout getBaseLayer() {
        return baseLayer;
    }

    /** The layer above the content; created on demand for windows that were built without it. */
    public RelativeLayout getExtLayer() {
        if (extLayer == null) {
            extLayer = new RelativeLayout(getContext());
            // Inserted directly above the base layer rather than at the end. For example, with the
            // base at index 0 and another child at 1, the ext layer takes index 1 and the other
            // child moves to 2, staying on top.
            addView(extLayer, indexOfChild(baseLayer) + 1,
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return extLayer;
    }

    public int getWindowType() {
        return windowType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public boolean isNeedFullScreen() {
        return needFullScreen;
    }

    public void setNeedFullScreen(boolean needFullScreen) {
        this.needFullScreen = needFullScreen;
    }

    /** A single-top window that is pushed again is moved to the top instead of added twice. */
    public boolean isSingleTop() {
        return singleTop;
    }

    public void setSingleTop(boolean singleTop) {
        this.singleTop = singleTop;
    }

    /** A transparent window lets the window below stay visible. */
    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    /** ORIENTATION_LANDSCAPE (0) or ORIENTATION_PORTRAIT (1). */
    public int getScreenOrientationType() {
        return screenOrientationType;
    }

    public void setScreenOrientationType(int type) {
        this.screenOrientationType = type;
    }

    public boolean isAttached() {
        return attached;
    }

    /** Whether the window is the visible top window. */
    public boolean isWindowShown() {
        return shown;
    }

    // ---- called by WindowMgr ----

    void dispatchAttach() {
        // The flag is set before the hook and callback run, so both already see isAttached() as
        // true; dispatchDetach likewise clears it first.
        attached = true;
        onAttach();
        if (mCallBacks != null) {
            mCallBacks.onWindowAttach(this);
        }
    }

    void dispatchDetach() {
        attached = false;
        onDetached();
        if (mCallBacks != null) {
            mCallBacks.onWindowDetach(this);
        }
    }

    void dispatchShown() {
        // Repeated show calls are ignored, so onShown and onWindowShown fire once per change from
        // hidden to shown; dispatchHidden guards the opposite change the same way.
        if (shown) {
            return;
        }
        shown = true;
        onShown();
        if (mCallBacks != null) {
            mCallBacks.onWindowShown(this);
        }
    }

    void dispatchHidden() {
        if (!shown) {
            return;
        }
        shown = false;
        onHidden();
        if (mCallBacks != null) {
            mCallBacks.onWindowHidden(this);
        }
    }

    /** Drops the window's background drawable. */
    public void setBackgroundToNull() {
        setBackground(null);
    }

    /** Hooks for subclasses. */
    protected void onAttach() {
    }

    protected void onDetached() {
    }

    protected void onShown() {
    }

    protected void onHidden() {
    }

    /**
     * Key events reach the window through WindowMgr.dispatchKeyEvent; the callbacks decide.
     * DefaultWindow first lets its panels handle back.
     */
    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Returns false when there are no callbacks, so the key goes on to normal handling.
        return mCallBacks != null && mCallBacks.onWindowKeyEvent(keyCode, event);
    }
}
