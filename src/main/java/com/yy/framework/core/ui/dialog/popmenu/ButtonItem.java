/*
 * Immutable pair of label and tap action for a pop-up menu; performClick runs the action.
 */
package com.yy.framework.core.ui.dialog.popmenu;

/**
 * One button of a pop-up menu: its text and what a tap does.
 */
public class ButtonItem {

    /** Tap on a menu button. */
    public interface OnClickListener {
        void onClick();
    }

    private final String text;
    private final OnClickListener listener;

    public ButtonItem(String text, OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public OnClickListener getListener() {
        return listener;
    }

    /** Runs the button's action. */
    public void performClick() {
        // A null listener is allowed, and a click on that button does nothing.
        if (listener != null) {
            listener.onClick();
        }
    }
}
