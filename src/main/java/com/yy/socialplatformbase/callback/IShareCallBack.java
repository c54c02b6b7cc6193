/*
 * Outcome of one share; each method gets the ShareData that was shared.
 */
package com.yy.socialplatformbase.callback;

import com.yy.socialplatformbase.data.ShareData;

/**
 * Result of one share.
 */
public interface IShareCallBack {
    void onShareSuccess(ShareData shareData);

    void onShareCanceled(ShareData shareData);

    void onShareError(ShareData shareData, Exception e);
}
