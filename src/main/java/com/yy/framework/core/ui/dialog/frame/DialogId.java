/*
 * Int ids returned by BaseDialog.getId; UNKNOWN, 0, is both the default id and what
 * DialogLinkManager reports when no dialog shows.
 */
package com.yy.framework.core.ui.dialog.frame;

/**
 * Ids of the dialogs shown through DialogLinkManager.
 */
public final class DialogId {

    private DialogId() {
    }

    public static final int UNKNOWN = 0;
    public static final int OK_CANCEL = 1;
    public static final int PROGRESS = 2;
    public static final int GameSource = 3;
}
