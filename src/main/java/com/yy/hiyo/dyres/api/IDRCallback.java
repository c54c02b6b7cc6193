package com.yy.hiyo.dyres.api;

/**
 * Result of fetching a run-time resource: the local file path, or why it failed.
 */
public interface IDRCallback {
    void onSucceed(String filePath);

    void onFailed(String msg);
}
