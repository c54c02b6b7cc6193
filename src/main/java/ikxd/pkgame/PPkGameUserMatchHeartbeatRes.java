/*
 * Carries one optional Long, exist_uid, in an immutable message. A Builder gathers the value,
 * build() freezes it into a final field, and newBuilder() copies it into a fresh Builder for a
 * modified copy, while ADAPTER handles the wire form by reflection.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameUserMatchHeartbeatRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameUserMatchHeartbeatRes extends AndroidMessage<PPkGameUserMatchHeartbeatRes, PPkGameUserMatchHeartbeatRes.Builder> {
    public static final ProtoAdapter<PPkGameUserMatchHeartbeatRes> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameUserMatchHeartbeatRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long exist_uid;

    public PPkGameUserMatchHeartbeatRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // No range check is made; null stays null and marks the field unset, so the encoder leaves
        // tag 1 out.
        this.exist_uid = builder.exist_uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Unknown fields are not copied, so a copy made here and rebuilt carries exist_uid alone.
        builder.exist_uid = exist_uid;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return exist_uid == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameUserMatchHeartbeatRes)) {
            return false;
        }
        PPkGameUserMatchHeartbeatRes o = (PPkGameUserMatchHeartbeatRes) other;
        return Objects.equals(exist_uid, o.exist_uid);
    }

    @Override
    public int hashCode() {
        // The hash is recomputed on every call. Because Objects.hash is 31 * 1 plus the element
        // hash, an unset field gives 31 and exist_uid = 5 gives 36.
        return Objects.hash(exist_uid);
    }

    public static final class Builder extends Message.Builder<PPkGameUserMatchHeartbeatRes, Builder> {
        public Long exist_uid;

        public Builder() {
        }

        public Builder exist_uid(Long exist_uid) {
            this.exist_uid = exist_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder exist_uid(Number exist_uid) {
            // A Long argument resolves to the overload above; other Number types go through
            // longValue(), so Integer 42 is stored as 42L.
            this.exist_uid = exist_uid == null ? null : exist_uid.longValue();
            return this;
        }

        @Override
        public PPkGameUserMatchHeartbeatRes build() {
            return new PPkGameUserMatchHeartbeatRes(this);
        }
    }
}
