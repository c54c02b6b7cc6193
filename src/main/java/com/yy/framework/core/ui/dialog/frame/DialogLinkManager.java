/*
 * Holds at most one live Dialog and the BaseDialog that filled it. showDialog dismisses the old
 * dialog, builds and fills a new one, records both and then shows it; the getters report on it
 * only while it is on screen.
 */
package com.yy.framework.core.ui.dialog.frame;

import android.app.Dialog;
import android.content.Context;

/**
 * Shows one dialog at a time: showing a new one dismisses the current one. Each BaseDialog gets a
 * fresh android Dialog to fill in init (the body may set its own dismiss listener).
 */
public class DialogLinkManager {

    private final Context context;
    private Dialog current;
    private BaseDialog currentBody;

    public DialogLinkManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void showDialog(BaseDialog body) {
        // With a null body or context, nothing is dismissed and nothing is shown.
        if (body == null || context == null) {
            return;
        }
        dismissDialog();
        final Dialog dialog = new Dialog(context);
        body.init(dialog);
        current = dialog;
        currentBody = body;
        dialog.show();
    }

    public void dismissDialog() {
        Dialog d = current;
        // Fields are cleared before dismiss, so the manager drops the old dialog even when it was
        // no longer showing.
        current = null;
        currentBody = null;
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    public boolean isShowing() {
        return current != null && current.isShowing();
    }

    /** The body of the dialog on screen, or null. */
    public BaseDialog getCurrentDialog() {
        // A dialog closed outside the manager leaves currentBody set, but isShowing is then false,
        // so null is returned.
        return isShowing() ? currentBody : null;
    }

    /** The id of the dialog on screen, or DialogId.UNKNOWN when none. */
    public int getCurrentDialogId() {
        BaseDialog b = getCurrentDialog();
        return b == null ? DialogId.UNKNOWN : b.getId();
    }
}
