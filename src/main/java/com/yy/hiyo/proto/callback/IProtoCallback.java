/*
 * Gives the caller of one request a set of hooks that do nothing by default. A subclass overrides
 * only the answer form and the retry or cache decisions it needs.
 */
package com.yy.hiyo.proto.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;

/**
 * Answer to one request sent through {@link com.yy.hiyo.proto.ProtoManager}.
 *
 * <p>ProtoManager delivers an answer by calling {@link #onResponse(Object, long, String)} with the
 * message and its result code; by default that forwards to {@link #onResponse(Object)}, which in
 * turn forwards to the untyped {@link #onResponse(AndroidMessage)}. A subclass overrides the form
 * it needs. When no answer comes in time, {@link #retryWhenTimeout(boolean)} is asked whether to
 * send again; when the request cannot be delivered (no connection, no handler on the server),
 * {@link #retryWhenError(boolean, String, int)} is asked. Both are called on the proto thread.
 *
 * @param <T> the message type of the answer
 */
public abstract class IProtoCallback<T> {

    /**
     * The answer with its result code (0 = success) and the server's reason text.
     */
    public void onResponse(@NonNull T message, long code, @Nullable String reason) {
        // Drops code and reason. A subclass that must see a non-zero result has to override this
        // three-argument form, because the narrower forms never receive the code.
        onResponse(message);
    }

    /**
     * The answer message.
     */
    public void onResponse(@Nullable T message) {
        // A null message passes on as null. A non-null T that is not an AndroidMessage is not
        // forwarded, since the cast on the next line would throw ClassCastException.
        if (message == null || message instanceof AndroidMessage) {
            onResponse((AndroidMessage) message);
        }
    }

    /**
     * The answer message, untyped.
     */
    @SuppressWarnings("rawtypes")
    public void onResponse(@Nullable AndroidMessage message) {
    }

    /**
     * No answer came in time. Returning true sends the request again while {@code canRetry} is true.
     */
    public boolean retryWhenTimeout(boolean canRetry) {
        // Never asks for a resend after a timeout, whatever canRetry is.
        return false;
    }

    /**
     * The request could not be delivered. Returning true sends it again while {@code canRetry} is
     * true.
     */
    public boolean retryWhenError(boolean canRetry, @Nullable String reason, int code) {
        // Never asks for a resend after a delivery error, whatever the code or reason.
        return false;
    }

    /**
     * How long (ms) an answer to the same request may be served from the cache; 0 = never.
     */
    public long getCacheEffectiveTime() {
        // Returns 0, so no answer is reused unless a subclass returns a positive window in ms.
        return 0L;
    }
}
