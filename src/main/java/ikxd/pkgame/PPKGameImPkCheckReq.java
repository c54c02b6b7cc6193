/*
 * Wraps a single optional string under tag 1 as a request message; a Builder collects the value,
 * build() freezes it into an immutable instance, and newBuilder() reverses that for edits.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPKGameImPkCheckReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPKGameImPkCheckReq extends AndroidMessage<PPKGameImPkCheckReq, PPKGameImPkCheckReq.Builder> {
    /**
     * Resolved by reflection from the pk_id annotation and the Builder's pk_id field; both names
     * must match for the adapter to fill the value.
     */
    public static final ProtoAdapter<PPKGameImPkCheckReq> ADAPTER = ProtoAdapter.newMessageAdapter(PPKGameImPkCheckReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_id;

    public PPKGameImPkCheckReq(Builder builder) {
        // With no unknown-field bytes attached, encoding writes only pk_id, and nothing at all
        // when pk_id is null.
        super(ADAPTER, ByteString.EMPTY);
        this.pk_id = builder.pk_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pk_id = pk_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // An empty string counts as set here, so only a null pk_id makes this true.
        return pk_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPKGameImPkCheckReq)) {
            return false;
        }
        PPKGameImPkCheckReq o = (PPKGameImPkCheckReq) other;
        return Objects.equals(pk_id, o.pk_id);
    }

    @Override
    public int hashCode() {
        // One-field hash; for an unset pk_id this yields 31, the hash of a one-element array
        // holding null.
        return Objects.hash(pk_id);
    }

    public static final class Builder extends Message.Builder<PPKGameImPkCheckReq, Builder> {
        public String pk_id;

        public Builder() {
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        @Override
        public PPKGameImPkCheckReq build() {
            return new PPKGameImPkCheckReq(this);
        }
    }
}
