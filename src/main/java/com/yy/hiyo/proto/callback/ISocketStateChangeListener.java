/*
 * A single-method listener for state changes of the long connection.
 */
package com.yy.hiyo.proto.callback;

/**
 * Told when the long connection changes state. Codes: {@link com.yy.hiyo.proto.ProtoManager#STATE_CONNECTED}
 * (102), {@link com.yy.hiyo.proto.ProtoManager#STATE_CONNECTING} (103),
 * {@link com.yy.hiyo.proto.ProtoManager#STATE_DISCONNECTED} (101).
 */
public interface ISocketStateChangeListener {

    /**
     * code is one of the three STATE_* values listed above. info and error are not marked
     * non-null.
     */
    void onSocketStateChanged(int code, String info, String error);
}
