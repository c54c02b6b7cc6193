/*
 * Defines the contract between ProtoManager and whatever carries its traffic. ProtoManager calls
 * attach once with its Receiver, then passes each ProtoRequest to send. The transport later
 * answers with onResponse or onError under the same seqId, and it reports onPush and
 * onStateChanged on its own. These callbacks may arrive on any thread, so a receiver cannot assume
 * it runs on the thread that called send.
 */
package com.yy.hiyo.proto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;

/**
 * The connection ProtoManager sends its requests through. ProtoManager attaches a
 * {@link Receiver}; the transport reports answers, delivery errors, pushes and state changes to it
 * (from any thread).
 */
public interface ProtoTransport {

    /**
     * Receives everything the transport reports. An answer is tied to its request only by seqId,
     * so a transport has to echo the id it got in ProtoRequest.seqId.
     */
    interface Receiver {
        /**
         * The answer to request {@code seqId}. For long-link requests the message carries its own
         * header (whose code is the result); for RPC/HTTP, {@code code} and {@code reason} are the
         * result and the message may be null when the call failed.
         */
        @SuppressWarnings("rawtypes")
        void onResponse(long seqId, @Nullable AndroidMessage message, long code, @Nullable String reason);

        /**
         * Request {@code seqId} could not be delivered or handled.
         */
        void onError(long seqId, int code, @Nullable String reason);

        /**
         * A push for the given service.
         */
        @SuppressWarnings("rawtypes")
        void onPush(@NonNull String serviceName, @NonNull AndroidMessage message);

        /**
         * The connection changed state (ProtoManager.STATE_*).
         */
        void onStateChanged(int state, @Nullable String info, @Nullable String error);
    }

    /**
     * Called once by ProtoManager when the transport is installed.
     */
    void attach(@NonNull Receiver receiver);

    /**
     * Reports the connection status when asked. Changes to that status are also pushed through
     * Receiver.onStateChanged.
     */
    boolean isConnected();

    /**
     * Sends one request; the answer comes back through the receiver.
     */
    void send(@NonNull ProtoRequest request);
}
