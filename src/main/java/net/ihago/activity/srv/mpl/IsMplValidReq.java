/*
 * Defines a request message with no fields, so every instance carries the same empty content.
 * build() and newBuilder() only move between the empty Builder and the message, and the ADAPTER
 * encodes it as zero bytes.
 */
package net.ihago.activity.srv.mpl;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Protocol message IsMplValidReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class IsMplValidReq extends AndroidMessage<IsMplValidReq, IsMplValidReq.Builder> {
    public static final ProtoAdapter<IsMplValidReq> ADAPTER = ProtoAdapter.newMessageAdapter(IsMplValidReq.class);

    private static final long serialVersionUID = 0L;

    public IsMplValidReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);

    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();

        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Always true, because there are no fields that could be set.
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IsMplValidReq)) {
            return false;
        }
        IsMplValidReq o = (IsMplValidReq) other;
        // Any two instances are equal regardless of identity, so hashCode returns the constant 0
        // to stay consistent.
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<IsMplValidReq, Builder> {

        public Builder() {
        }

        @Override
        public IsMplValidReq build() {
            return new IsMplValidReq(this);
        }
    }
}
