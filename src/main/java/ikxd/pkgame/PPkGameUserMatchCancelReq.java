/*
 * Carries two optional 64-bit integers, type and trigger_event, as an immutable wire message under
 * tags 1 and 2. A Builder gathers them, build() fixes them in final fields, and newBuilder()
 * copies them back for derived copies. ADAPTER encodes and decodes through the annotations, and
 * null fields are left out.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameUserMatchCancelReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameUserMatchCancelReq extends AndroidMessage<PPkGameUserMatchCancelReq, PPkGameUserMatchCancelReq.Builder> {
    /**
     * The reflective adapter matches the annotated fields with the Builder's same-named public
     * fields, so both names must change together.
     */
    public static final ProtoAdapter<PPkGameUserMatchCancelReq> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameUserMatchCancelReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long trigger_event;

    public PPkGameUserMatchCancelReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.type = builder.type;
        this.trigger_event = builder.trigger_event;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.trigger_event = trigger_event;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Zero is a value, not null, so a request with type(0) alone is not a default instance.
        return type == null && trigger_event == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameUserMatchCancelReq)) {
            return false;
        }
        PPkGameUserMatchCancelReq o = (PPkGameUserMatchCancelReq) other;
        // Both fields must match, with null equal only to null. Type 1 with no trigger_event
        // differs from type 1 with trigger_event 0.
        return Objects.equals(type, o.type)
                && Objects.equals(trigger_event, o.trigger_event);
    }

    @Override
    public int hashCode() {
        // For two null fields, Objects.hash returns 961, that is 31 × 31.
        return Objects.hash(type, trigger_event);
    }

    public static final class Builder extends Message.Builder<PPkGameUserMatchCancelReq, Builder> {
        public Long type;
        public Long trigger_event;

        public Builder() {
        }

        public Builder type(Long type) {
            this.type = type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder type(Number type) {
            // An int such as 3 binds here, since it cannot box to Long, and is stored as 3L. A
            // literal null picks the Long overload instead.
            this.type = type == null ? null : type.longValue();
            return this;
        }

        public Builder trigger_event(Long trigger_event) {
            this.trigger_event = trigger_event;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder trigger_event(Number trigger_event) {
            // longValue() truncates fractions and saturates large doubles. For example, 2.5 gives
            // 2, and 1e19 gives Long.MAX_VALUE.
            this.trigger_event = trigger_event == null ? null : trigger_event.longValue();
            return this;
        }

        @Override
        public PPkGameUserMatchCancelReq build() {
            // There is no check that either field is set, so an empty Builder yields a default
            // instance.
            return new PPkGameUserMatchCancelReq(this);
        }
    }
}
