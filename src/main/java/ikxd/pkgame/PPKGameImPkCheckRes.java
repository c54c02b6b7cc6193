/*
 * Pairs an optional string under tag 1 with an optional boolean under tag 2 in one reply message.
 * Values pass from the Builder into an immutable instance at build(), newBuilder() copies them
 * back, and ADAPTER reads and writes both by reflection over the annotations.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPKGameImPkCheckRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPKGameImPkCheckRes extends AndroidMessage<PPKGameImPkCheckRes, PPKGameImPkCheckRes.Builder> {
    public static final ProtoAdapter<PPKGameImPkCheckRes> ADAPTER = ProtoAdapter.newMessageAdapter(PPKGameImPkCheckRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_id;

    /**
     * The boxed Boolean keeps three states: null means never set and is left off the wire,
     * distinct from an explicit false.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean b_valid;

    public PPKGameImPkCheckRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.pk_id = builder.pk_id;
        this.b_valid = builder.b_valid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pk_id = pk_id;
        builder.b_valid = b_valid;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // An explicit false in b_valid makes this false, since only null counts as unset.
        return pk_id == null && b_valid == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPKGameImPkCheckRes)) {
            return false;
        }
        PPKGameImPkCheckRes o = (PPKGameImPkCheckRes) other;
        // Null and false differ under Objects.equals, so a message with b_valid unset does not
        // equal one with b_valid false.
        return Objects.equals(pk_id, o.pk_id)
                && Objects.equals(b_valid, o.b_valid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pk_id, b_valid);
    }

    public static final class Builder extends Message.Builder<PPKGameImPkCheckRes, Builder> {
        public String pk_id;
        public Boolean b_valid;

        public Builder() {
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        /**
         * Stores the argument as is, null included, so code reading the built message must handle
         * all three states before unboxing.
         */
        public Builder b_valid(Boolean b_valid) {
            this.b_valid = b_valid;
            return this;
        }

        @Override
        public PPKGameImPkCheckRes build() {
            return new PPKGameImPkCheckRes(this);
        }
    }
}
