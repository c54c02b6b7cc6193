/*
 * Defines a request message carrying an opaque byte payload with an int64 data_type label, a
 * ThroughType value, an int64 unicast_id and a string broadcast_id. Its five tags match the first
 * five of SendMessageNotify, but the two are separate classes with no conversion between them
 * here. Values move from the Builder into the immutable instance in build() and back out through
 * newBuilder(). Every field is nullable, and null means absent on the wire.
 */
package ikxd.through;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message SendMessageReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class SendMessageReq extends AndroidMessage<SendMessageReq, SendMessageReq.Builder> {
    public static final ProtoAdapter<SendMessageReq> ADAPTER = ProtoAdapter.newMessageAdapter(SendMessageReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * The wire carries the constant's getValue() number, not its ordinal. Reordering ThroughType
     * constants leaves the encoding unchanged, but changing their numbers does not.
     */
    @WireField(tag = 1, adapter = "ikxd.through.ThroughType#ADAPTER")
    public final ThroughType type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long data_type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString data;

    /**
     * unicast_id and broadcast_id are independent fields. The class does not require either, both
     * or neither to be set for any given type.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long unicast_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String broadcast_id;

    public SendMessageReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.type = builder.type;
        this.data_type = builder.data_type;
        this.data = builder.data;
        this.unicast_id = builder.unicast_id;
        this.broadcast_id = builder.broadcast_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.data_type = data_type;
        builder.data = data;
        builder.unicast_id = unicast_id;
        builder.broadcast_id = broadcast_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return type == null && data_type == null && data == null && unicast_id == null && broadcast_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendMessageReq)) {
            return false;
        }
        SendMessageReq o = (SendMessageReq) other;
        // Any one differing field makes the messages unequal, including null against a value.
        return Objects.equals(type, o.type)
                && Objects.equals(data_type, o.data_type)
                && Objects.equals(data, o.data)
                && Objects.equals(unicast_id, o.unicast_id)
                && Objects.equals(broadcast_id, o.broadcast_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, data_type, data, unicast_id, broadcast_id);
    }

    public static final class Builder extends Message.Builder<SendMessageReq, Builder> {
        public ThroughType type;
        public Long data_type;
        public ByteString data;
        public Long unicast_id;
        public String broadcast_id;

        public Builder() {
        }

        public Builder type(ThroughType type) {
            this.type = type;
            return this;
        }

        public Builder data_type(Long data_type) {
            this.data_type = data_type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder data_type(Number data_type) {
            // longValue() saturates for out-of-range doubles, so a Double 1e19 is stored as
            // Long.MAX_VALUE.
            this.data_type = data_type == null ? null : data_type.longValue();
            return this;
        }

        public Builder data(ByteString data) {
            this.data = data;
            return this;
        }

        public Builder unicast_id(Long unicast_id) {
            this.unicast_id = unicast_id;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder unicast_id(Number unicast_id) {
            // Same null-preserving conversion as data_type(Number): unicast_id(42) becomes 42L.
            this.unicast_id = unicast_id == null ? null : unicast_id.longValue();
            return this;
        }

        public Builder broadcast_id(String broadcast_id) {
            this.broadcast_id = broadcast_id;
            return this;
        }

        @Override
        public SendMessageReq build() {
            return new SendMessageReq(this);
        }
    }
}
