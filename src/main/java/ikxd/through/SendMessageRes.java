/*
 * Defines a reply message holding only a ThroughType value and an int64 data_type, the two leading
 * tags it shares with SendMessageReq and SendMessageNotify, with no payload or ids. The Builder
 * collects both values, build() passes itself to the constructor and newBuilder() copies them
 * back. equals and hashCode use just these two fields.
 */
package ikxd.through;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message SendMessageRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class SendMessageRes extends AndroidMessage<SendMessageRes, SendMessageRes.Builder> {
    public static final ProtoAdapter<SendMessageRes> ADAPTER = ProtoAdapter.newMessageAdapter(SendMessageRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "ikxd.through.ThroughType#ADAPTER")
    public final ThroughType type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long data_type;

    public SendMessageRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.type = builder.type;
        this.data_type = builder.data_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.data_type = data_type;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A reply whose type is ThroughTypeNone is not default here. The constant is non-null even
        // though its wire value is 0.
        return type == null && data_type == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendMessageRes)) {
            return false;
        }
        SendMessageRes o = (SendMessageRes) other;
        return Objects.equals(type, o.type)
                && Objects.equals(data_type, o.data_type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, data_type);
    }

    public static final class Builder extends Message.Builder<SendMessageRes, Builder> {
        public ThroughType type;
        public Long data_type;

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
            // An Integer argument such as data_type(3) lands here and is widened to 3L without
            // loss. Only fractional or out-of-range inputs change value.
            this.data_type = data_type == null ? null : data_type.longValue();
            return this;
        }

        @Override
        public SendMessageRes build() {
            return new SendMessageRes(this);
        }
    }
}
