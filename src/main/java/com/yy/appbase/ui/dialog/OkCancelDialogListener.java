package com.yy.appbase.ui.dialog;

/**
 * Button clicks of an {@link OkCancelDialog}.
 */
public interface OkCancelDialogListener {
    void onOk();

    void onCancel();
}
