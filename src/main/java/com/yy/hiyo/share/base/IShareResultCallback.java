/*
 * Result callback for shares, with named code constants.
 */
package com.yy.hiyo.share.base;

/**
 * Result of a share: code 1 success, 2 cancelled, other values failure.
 */
public interface IShareResultCallback {
    int SUCCESS = 1;
    int CANCEL = 2;
    /**
     * FAIL is one failure code. Any value other than 1 or 2 counts as a failure.
     */
    int FAIL = 3;

    void onResult(int code, String msg);
}
