/*
 * Both methods receive the permissions the request concerned.
 */
package com.yy.appbase.permission.helper;

/**
 * Result of a runtime permission request.
 */
public interface IPermissionListener {
    void onPermissionGranted(String[] permission);

    void onPermissionDenied(String[] permission);
}
