/*
 * Extends AbstractWindow with two full-size layers: a bar layer, and above it a panel layer. Only
 * USE_ALL_LAYER windows build the panel layer in the constructor; other windows build it on their
 * first getPanelLayer call. Back keys go to the panel layer before AbstractWindow's own key
 * handling.
 */
package com.yy.framework.core.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The usual window: AbstractWindow plus a panel layer on top, where panels (bottom sheets, side
 * sheets, dialogs drawn in the window) are shown.
 */
public class DefaultWindow extends AbstractWindow {

    private PanelLayer panelLayer;
    private RelativeLayout barLayer;

    public DefaultWindow(Context context, UICallBacks callBacks, String name) {
        this(context, callBacks, WindowLayerType.USE_ALL_LAYER, name);
    }

    public DefaultWindow(Context context, UICallBacks callBacks, WindowLayerType type) {
        this(context, callBacks, type, null);
    }

    public DefaultWindow(Context context, UICallBacks callBacks, WindowLayerType type, String name) {
        super(context, callBacks, type, name);
        // Added after super() returns, so it sits above whatever the superclass constructor added;
        // every layer type gets one.
        barLayer = new RelativeLayout(context);
        addView(barLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getWindowLayerType() == WindowLayerType.USE_ALL_LAYER) {
            createPanelLayer();
        }
    }

    private void createPanelLayer() {
        panelLayer = new PanelLayer(getContext());
        addView(panelLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The layer panels are shown in (created on first use for windows without it). */
    public PanelLayer getPanelLayer() {
        // Lazy path for windows without USE_ALL_LAYER: the layer is appended now, so it lands
        // above every child added so far, including views added after construction.
        if (panelLayer == null) {
            createPanelLayer();
        }
        return panelLayer;
    }

    /** The layer above content and ext layer (below panels) for bars and small floating views. */
    public RelativeLayout getBarLayer() {
        return barLayer;
    }

    @Override
    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Reads the field instead of calling getPanelLayer, so a key event never creates the
        // layer; a window with no panel layer falls straight through to super.
        if (panelLayer != null && keyCode == KeyEvent.KEYCODE_BACK && panelLayer.handleBack(event)) {
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }
}
