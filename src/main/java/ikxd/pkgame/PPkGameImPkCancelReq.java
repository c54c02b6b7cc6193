/*
 * Defines a two-field request message: a 64-bit integer under tag 1 and a string under tag 2, both
 * optional. Values go from the Builder into an immutable instance at build(), newBuilder() copies
 * them back out, and ADAPTER encodes only the non-null ones.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameImPkCancelReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameImPkCancelReq extends AndroidMessage<PPkGameImPkCancelReq, PPkGameImPkCancelReq.Builder> {
    public static final ProtoAdapter<PPkGameImPkCancelReq> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameImPkCancelReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * Stored as a nullable Long; INT64 writes negative values as ten-byte varints.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long target_uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_id;

    public PPkGameImPkCancelReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.target_uid = builder.target_uid;
        this.pk_id = builder.pk_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.target_uid = target_uid;
        builder.pk_id = pk_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Both fields must be null; a target_uid of 0L counts as set.
        return target_uid == null && pk_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameImPkCancelReq)) {
            return false;
        }
        PPkGameImPkCancelReq o = (PPkGameImPkCancelReq) other;
        // target_uid is compared first; Long equality is by value, so two separately boxed equal
        // ids still match.
        return Objects.equals(target_uid, o.target_uid)
                && Objects.equals(pk_id, o.pk_id);
    }

    @Override
    public int hashCode() {
        // Hashes both fields in declaration order, consistent with equals.
        return Objects.hash(target_uid, pk_id);
    }

    public static final class Builder extends Message.Builder<PPkGameImPkCancelReq, Builder> {
        public Long target_uid;
        public String pk_id;

        public Builder() {
        }

        public Builder target_uid(Long target_uid) {
            this.target_uid = target_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder target_uid(Number target_uid) {
            // An int such as 42 resolves to this overload and becomes 42L; a fractional Number is
            // cut toward zero by longValue(); null clears the field.
            this.target_uid = target_uid == null ? null : target_uid.longValue();
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        @Override
        public PPkGameImPkCancelReq build() {
            // Builds with whatever is set, so a request with neither field is allowed.
            return new PPkGameImPkCancelReq(this);
        }
    }
}
