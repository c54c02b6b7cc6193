/*
 * Result callback for one IM send. Both paths get back the request that was sent, and failure adds
 * a code and a message.
 */
package com.yy.hiyo.im;

import com.yy.hiyo.im.base.ImMsgReqParam;

/**
 * Result of sending an IM message.
 */
public interface ISendImMsgCallback {
    void onSuccess(ImMsgReqParam param);

    void onFailed(ImMsgReqParam param, int code, String msg);
}
