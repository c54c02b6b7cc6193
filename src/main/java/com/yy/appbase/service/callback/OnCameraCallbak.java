/*
 * Callback that delivers the local path of a picked or taken picture.
 */
package com.yy.appbase.service.callback;

/**
 * Result of picking or taking a photo: the local path of the picture.
 */
public interface OnCameraCallbak {
    void onFinish(String path);
}
