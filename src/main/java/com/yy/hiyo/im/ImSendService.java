/*
 * Offers two ways to send an IM request: over HTTP alone, or with a local message DB row (such as
 * the one from ImDataFactory.sendImJumpMsg) stored and then sent. Both report through
 * ISendImMsgCallback.
 */
package com.yy.hiyo.im;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.hiyo.im.base.ImMsgReqParam;

/**
 * Sends IM messages: over HTTP only, or stored in the local message DB and then sent.
 */
public interface ImSendService {

    void sendOldIMHttpMsg(ImMsgReqParam param, ISendImMsgCallback callback);

    void sendOldIMToDbMsg(ImMsgReqParam param, ImMessageDBBean dbBean, ISendImMsgCallback callback);
}
