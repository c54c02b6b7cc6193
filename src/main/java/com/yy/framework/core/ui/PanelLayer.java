/*
 * Tracks shown panels in a list kept in the same order as its children, so the last one shown is
 * drawn on top and is the one getTopPanel returns. showPanel and hidePanel keep the list, the view
 * tree and each panel's panelLayer field in step.
 */
package com.yy.framework.core.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer of a window that shows panels, last shown on top. Panels are added and removed at
 * once; the show animation plays on the panel's content.
 */
public class PanelLayer extends FrameLayout {

    private final List<BasePanel> panels = new ArrayList<>();

    public PanelLayer(Context context) {
        super(context);
    }

    public void showPanel(BasePanel panel, boolean anim) {
        if (panel == null || panels.contains(panel)) {
            return;
        }
        // A view can have only one parent, so it is detached from its old one before addView.
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panels.add(panel);
        panel.panelLayer = this;
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panel.performShow(anim);
    }

    public void hidePanel(BasePanel panel, boolean anim) {
        // remove returns false for a panel that is not showing, which makes a second hide a no-op.
        if (panel == null || !panels.remove(panel)) {
            return;
        }
        removeView(panel);
        panel.performHide(anim);
        panel.panelLayer = null;
    }

    public void hideAllPanels(boolean anim) {
        // Iterates a copy because hidePanel removes from panels; panels are hidden oldest first.
        for (BasePanel p : new ArrayList<>(panels)) {
            hidePanel(p, anim);
        }
    }

    public boolean isPanelShowing(BasePanel panel) {
        return panels.contains(panel);
    }

    public boolean hasPanelShowing() {
        return !panels.isEmpty();
    }

    public BasePanel getTopPanel() {
        return panels.isEmpty() ? null : panels.get(panels.size() - 1);
    }

    /** Back goes to the top panel, which consumes it. */
    boolean handleBack(KeyEvent event) {
        BasePanel top = getTopPanel();
        if (top == null) {
            return false;
        }
        // Both down and up are consumed while a panel shows, but onBackPressed runs only on up (or
        // a null event), so one press acts once.
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            top.onBackPressed();
        }
        return true;
    }
}
