/*
 * Carries a notification toward the web side, filling AppWeb's tag 7 slot. It holds the sender's
 * uid plus the same kind of type and context strings used by the server messages. from_uid is the
 * only numeric field, and its builder accepts either a Long or any Number, converting a Number to
 * long.
 */
package ikxd.appweb;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message TransMsgToWebNotify, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TransMsgToWebNotify extends AndroidMessage<TransMsgToWebNotify, TransMsgToWebNotify.Builder> {
    public static final ProtoAdapter<TransMsgToWebNotify> ADAPTER = ProtoAdapter.newMessageAdapter(TransMsgToWebNotify.class);

    private static final long serialVersionUID = 0L;

    /**
     * INT64 on the wire, held as Long so that an unset sender stays null rather than 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long from_uid;

    /**
     * type and context sit at tags 2 and 3 here, while the server messages use tags 1 and 2. Bytes
     * of the two kinds are therefore not interchangeable.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String context;

    public TransMsgToWebNotify(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.from_uid = builder.from_uid;
        this.type = builder.type;
        this.context = builder.context;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_uid = from_uid;
        builder.type = type;
        builder.context = context;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return from_uid == null && type == null && context == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransMsgToWebNotify)) {
            return false;
        }
        TransMsgToWebNotify o = (TransMsgToWebNotify) other;
        // from_uid takes part in the comparison, so a notification from another sender with the
        // same type and context is unequal.
        return Objects.equals(from_uid, o.from_uid)
                && Objects.equals(type, o.type)
                && Objects.equals(context, o.context);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from_uid, type, context);
    }

    public static final class Builder extends Message.Builder<TransMsgToWebNotify, Builder> {
        public Long from_uid;
        public String type;
        public String context;

        public Builder() {
        }

        public Builder from_uid(Long from_uid) {
            this.from_uid = from_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder from_uid(Number from_uid) {
            // For example, from_uid(42) with an int stores 42L. A negative int keeps its sign, so
            // -1 becomes -1L.
            this.from_uid = from_uid == null ? null : from_uid.longValue();
            return this;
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
        public TransMsgToWebNotify build() {
            return new TransMsgToWebNotify(this);
        }
    }
}
