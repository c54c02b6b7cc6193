/*
 * Reports whether an upload finished, with an error code and exception on failure.
 */
package com.yy.appbase.service.oos;

/**
 * Result of an object upload.
 */
public interface IUploadObjectCallBack {
    void onSuccess(UploadObjectRequest request);

    void onFailure(UploadObjectRequest request, int errorCode, Exception exception);
}
