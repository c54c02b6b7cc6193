/*
 * Contract between DialogLinkManager and a dialog's content: init fills a fresh Dialog before it
 * is shown, and getId names it, defaulting to UNKNOWN.
 */
package com.yy.framework.core.ui.dialog.frame;

import android.app.Dialog;

/**
 * The body of a dialog shown by DialogLinkManager: it fills the Dialog it is given in init.
 */
public interface BaseDialog {

    /** Sets up the dialog's content and listeners; called before the dialog is shown. */
    void init(Dialog dialog);

    /** Which dialog this is (see DialogId). */
    default int getId() {
        return DialogId.UNKNOWN;
    }
}
