/*
 * Lets an object receive MsgDispatcher messages by id, either without a reply through
 * handleMessage or with an answer through handleMessageSync.
 */
package com.yy.framework.core;

import android.os.Message;

/**
 * Handles the messages it registered for with MsgDispatcher.
 */
public interface IMsgHandler {

    void handleMessage(Message msg);

    /** Handles a message whose sender waits for the answer; null means "not handled". */
    Object handleMessageSync(Message msg);
}
