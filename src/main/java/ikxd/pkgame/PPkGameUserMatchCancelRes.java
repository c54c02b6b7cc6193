/*
 * Wraps a single optional 64-bit value, type, in an immutable message. Callers fill a Builder and
 * call build(), newBuilder() copies the value back out for edits, and ADAPTER encodes and decodes
 * by reflecting over the annotated field.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameUserMatchCancelRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameUserMatchCancelRes extends AndroidMessage<PPkGameUserMatchCancelRes, PPkGameUserMatchCancelRes.Builder> {
    public static final ProtoAdapter<PPkGameUserMatchCancelRes> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameUserMatchCancelRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long type;

    public PPkGameUserMatchCancelRes(Builder builder) {
        // Unknown fields are never kept, because ByteString.EMPTY is passed instead of anything
        // the builder gathered, so decoding and then re-encoding emits tag 1 alone.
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
        return type == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameUserMatchCancelRes)) {
            return false;
        }
        PPkGameUserMatchCancelRes o = (PPkGameUserMatchCancelRes) other;
        // A null type matches another null type, so two unset instances are equal; unknown fields
        // play no part.
        return Objects.equals(type, o.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type);
    }

    public static final class Builder extends Message.Builder<PPkGameUserMatchCancelRes, Builder> {
        public Long type;

        public Builder() {
        }

        public Builder type(Long type) {
            this.type = type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder type(Number type) {
            // longValue() drops fractions, so 3.9 is stored as 3. An int argument such as 5 boxes
            // to Integer and resolves here, while a bare null literal picks the Long overload
            // above.
            this.type = type == null ? null : type.longValue();
            return this;
        }

        @Override
        public PPkGameUserMatchCancelRes build() {
            return new PPkGameUserMatchCancelRes(this);
        }
    }
}
