/*
 * Carries the server's string type and context back toward the app, filling AppWeb's tag 4 slot.
 * Its fields, tags and methods mirror TransMsgToServerReq exactly. The two messages share one byte
 * layout, and only their slot in the envelope tells them apart on the wire.
 */
package ikxd.appweb;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message TransMsgToServerRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TransMsgToServerRes extends AndroidMessage<TransMsgToServerRes, TransMsgToServerRes.Builder> {
    public static final ProtoAdapter<TransMsgToServerRes> ADAPTER = ProtoAdapter.newMessageAdapter(TransMsgToServerRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * No code here ties this type to the request's type, so a response may carry any value or
     * none.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String context;

    /**
     * Fields are copied without checks, and a null context is simply absent when encoded.
     */
    public TransMsgToServerRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.type = builder.type;
        this.context = builder.context;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.context = context;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Returns true for a response with neither field set, which is what decoding zero bytes
        // yields.
        return type == null && context == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransMsgToServerRes)) {
            return false;
        }
        TransMsgToServerRes o = (TransMsgToServerRes) other;
        return Objects.equals(type, o.type)
                && Objects.equals(context, o.context);
    }

    @Override
    public int hashCode() {
        // Objects.hash runs over type and then context, so swapping the two values generally
        // changes the hash.
        return Objects.hash(type, context);
    }

    public static final class Builder extends Message.Builder<TransMsgToServerRes, Builder> {
        public String type;
        public String context;

        public Builder() {
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder context(String context) {
            this.context = context;
            return this;
        }

        @Override
        public TransMsgToServerRes build() {
            return new TransMsgToServerRes(this);
        }
    }
}
