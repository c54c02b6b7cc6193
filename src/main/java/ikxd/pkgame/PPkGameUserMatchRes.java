/*
 * Two optional fields, a flag and a 64-bit interval, in an immutable message that a Builder
 * assembles. ADAPTER reads the annotations to encode and decode, build() and newBuilder() copy
 * both fields in opposite directions, and equals and hashCode compare the same pair.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameUserMatchRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameUserMatchRes extends AndroidMessage<PPkGameUserMatchRes, PPkGameUserMatchRes.Builder> {
    public static final ProtoAdapter<PPkGameUserMatchRes> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameUserMatchRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    /**
     * No unit conversion or bound is applied, so 0 or a negative count passes through unchanged,
     * and null means the field was left out.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long heartbeat_interval_seconds;

    public PPkGameUserMatchRes(Builder builder) {
        // Unknown tags from decoding are discarded here because ByteString.EMPTY is passed, so
        // re-encoding emits tags 1 and 2 alone.
        super(ADAPTER, ByteString.EMPTY);
        this.is_gold = builder.is_gold;
        this.heartbeat_interval_seconds = builder.heartbeat_interval_seconds;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_gold = is_gold;
        builder.heartbeat_interval_seconds = heartbeat_interval_seconds;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // is_gold = false alone already makes this false, since presence rather than value is
        // tested.
        return is_gold == null && heartbeat_interval_seconds == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameUserMatchRes)) {
            return false;
        }
        PPkGameUserMatchRes o = (PPkGameUserMatchRes) other;
        return Objects.equals(is_gold, o.is_gold)
                && Objects.equals(heartbeat_interval_seconds, o.heartbeat_interval_seconds);
    }

    @Override
    public int hashCode() {
        // With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961, recomputed on every
        // call.
        return Objects.hash(is_gold, heartbeat_interval_seconds);
    }

    public static final class Builder extends Message.Builder<PPkGameUserMatchRes, Builder> {
        public Boolean is_gold;
        public Long heartbeat_interval_seconds;

        public Builder() {
        }

        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        public Builder heartbeat_interval_seconds(Long heartbeat_interval_seconds) {
            this.heartbeat_interval_seconds = heartbeat_interval_seconds;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder heartbeat_interval_seconds(Number heartbeat_interval_seconds) {
            // An Integer 30 reaches here and is stored as 30L, while 2.5 would be truncated to 2.
            this.heartbeat_interval_seconds = heartbeat_interval_seconds == null ? null : heartbeat_interval_seconds.longValue();
            return this;
        }

        @Override
        public PPkGameUserMatchRes build() {
            return new PPkGameUserMatchRes(this);
        }
    }
}
