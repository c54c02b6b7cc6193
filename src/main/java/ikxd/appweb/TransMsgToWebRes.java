/*
 * Carries a single optional type string as a response message, encoded through ADAPTER and built
 * through its Builder; newBuilder() copies the value back for edits.
 */
package ikxd.appweb;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message TransMsgToWebRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TransMsgToWebRes extends AndroidMessage<TransMsgToWebRes, TransMsgToWebRes.Builder> {
    public static final ProtoAdapter<TransMsgToWebRes> ADAPTER = ProtoAdapter.newMessageAdapter(TransMsgToWebRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String type;

    public TransMsgToWebRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.type = builder.type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // type is the only field, so a null type alone means the message is empty; an empty string
        // still counts as set.
        return type == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransMsgToWebRes)) {
            return false;
        }
        TransMsgToWebRes o = (TransMsgToWebRes) other;
        // Compares type by value only.
        return Objects.equals(type, o.type);
    }

    @Override
    public int hashCode() {
        // A null type hashes as one null element: 31*1 + 0 = 31.
        return Objects.hash(type);
    }

    public static final class Builder extends Message.Builder<TransMsgToWebRes, Builder> {
        public String type;

        public Builder() {
        }

        public Builder type(String type) {
            // No null check; null leaves the field unset.
            this.type = type;
            return this;
        }

        @Override
        public TransMsgToWebRes build() {
            return new TransMsgToWebRes(this);
        }
    }
}
