/*
 * Carries a string type and a string context from the app toward the server, filling AppWeb's tag
 * 3 slot. Both fields are free text, and null means absent. The class does no parsing of either
 * field, so their meaning is left to the code that reads them.
 */
package ikxd.appweb;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message TransMsgToServerReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TransMsgToServerReq extends AndroidMessage<TransMsgToServerReq, TransMsgToServerReq.Builder> {
    public static final ProtoAdapter<TransMsgToServerReq> ADAPTER = ProtoAdapter.newMessageAdapter(TransMsgToServerReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 and 2 match TransMsgToServerRes, so the two messages share one byte layout, and bytes
     * of one would decode as the other.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String context;

    /**
     * No field is required. A builder with nothing set builds a message that encodes to zero
     * bytes.
     */
    public TransMsgToServerReq(Builder builder) {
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
        return type == null && context == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransMsgToServerReq)) {
            return false;
        }
        TransMsgToServerReq o = (TransMsgToServerReq) other;
        // Both fields must match, so type alone does not make two messages equal.
        return Objects.equals(type, o.type)
                && Objects.equals(context, o.context);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, context);
    }

    public static final class Builder extends Message.Builder<TransMsgToServerReq, Builder> {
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
        public TransMsgToServerReq build() {
            return new TransMsgToServerReq(this);
        }
    }
}
