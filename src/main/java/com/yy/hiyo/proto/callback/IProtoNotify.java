package com.yy.hiyo.proto.callback;

import androidx.annotation.NonNull;

/**
 * Receives the pushes of one service (for example "ikxd_pkgame_d"). Register it with
 * {@link com.yy.hiyo.proto.ProtoManager#registerNotify(IProtoNotify)}.
 *
 * @param <T> the message type the service pushes
 */
public interface IProtoNotify<T> {

    /**
     * The service whose pushes this receives.
     */
    String serviceName();

    /**
     * One push, called on the proto thread.
     */
    void onNotify(@NonNull T notify);
}
