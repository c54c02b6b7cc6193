/*
 * Carries one outgoing request from ProtoManager to its transport as a fixed bundle of sequence
 * id, routing name, delivery kind and message. The transport matches each answer back to its
 * request by seqId. kind picks the long-link, RPC or HTTP path, and it also decides how
 * serviceName is read.
 */
package com.yy.hiyo.proto;

import androidx.annotation.NonNull;

import com.squareup.wire.AndroidMessage;

/**
 * One request as ProtoManager hands it to its {@link ProtoTransport}.
 */
public final class ProtoRequest {

    /** A service message with its own common.Header (ikxd_* services), on the long connection. */
    public static final int KIND_LONG_LINK = 0;
    /** A request/response call routed by the request's message type. */
    public static final int KIND_RPC = 1;
    /** Same as RPC, carried over HTTP. */
    public static final int KIND_HTTP = 2;

    /** Identifies the request; the answer carries the same id. */
    public final long seqId;
    /** Service name ("ikxd_pkgame_d", ...) for long-link requests, the request's type name otherwise. */
    public final String serviceName;
    /**
     * One of the KIND_* values. Nothing here checks that it lies in the range 0 to 2.
     */
    public final int kind;
    @SuppressWarnings("rawtypes")
    public final AndroidMessage message;

    /**
     * Every field is final and set only here. serviceName and message are marked non-null, and
     * toString calls a method on message.
     */
    @SuppressWarnings("rawtypes")
    public ProtoRequest(long seqId, @NonNull String serviceName, int kind, @NonNull AndroidMessage message) {
        this.seqId = seqId;
        this.serviceName = serviceName;
        this.kind = kind;
        this.message = message;
    }

    /**
     * Prints only the message's class name, never its field values.
     */
    @Override
    public String toString() {
        return "ProtoRequest{seqId=" + seqId + ", service=" + serviceName + ", kind=" + kind
                + ", message=" + message.getClass().getName() + "}";
    }
}
