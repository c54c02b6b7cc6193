/*
 * Holds the reply to a vitality-rupee query: a sequence number, a success flag, an error
 * description, and two counts named limit and used. Every field is a nullable boxed value, and
 * null means the field was never set. Values move one way: the Builder's public fields are filled
 * by setters or by newBuilder, build() passes the Builder to the constructor, and the constructor
 * copies the five references into final fields. ADAPTER encodes and decodes by reading the
 * @WireField tags and adapters on those fields, so a field's tag and type must not change if older
 * bytes are to stay readable.
 */
package net.ihago.money.api.mpl;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message GetUserVitalityRupeeRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GetUserVitalityRupeeRes extends AndroidMessage<GetUserVitalityRupeeRes, GetUserVitalityRupeeRes.Builder> {
    public static final ProtoAdapter<GetUserVitalityRupeeRes> ADAPTER = ProtoAdapter.newMessageAdapter(GetUserVitalityRupeeRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 5 are the identities on the wire. Renaming a field keeps compatibility, but
     * renumbering it does not.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sequence;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean success;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_desc;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long limit;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long used;

    /**
     * Unknown fields are always ByteString.EMPTY here, so a message built this way never carries
     * fields it does not declare.
     */
    public GetUserVitalityRupeeRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.sequence = builder.sequence;
        this.success = builder.success;
        this.err_desc = builder.err_desc;
        this.limit = builder.limit;
        this.used = builder.used;
    }

    /**
     * Copies the five field references into a fresh Builder, so changing the builder afterwards
     * leaves this immutable message as it was.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sequence = sequence;
        builder.success = success;
        builder.err_desc = err_desc;
        builder.limit = limit;
        builder.used = used;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return sequence == null && success == null && err_desc == null && limit == null && used == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUserVitalityRupeeRes)) {
            return false;
        }
        GetUserVitalityRupeeRes o = (GetUserVitalityRupeeRes) other;
        // Compares only the five declared fields. Two replies with equal values are equal even
        // when they come from different builders.
        return Objects.equals(sequence, o.sequence)
                && Objects.equals(success, o.success)
                && Objects.equals(err_desc, o.err_desc)
                && Objects.equals(limit, o.limit)
                && Objects.equals(used, o.used);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps the hashCode and equals
        // contract.
        return Objects.hash(sequence, success, err_desc, limit, used);
    }

    public static final class Builder extends Message.Builder<GetUserVitalityRupeeRes, Builder> {
        public Long sequence;
        public Boolean success;
        public String err_desc;
        public Long limit;
        public Long used;

        public Builder() {
        }

        public Builder sequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder sequence(Number sequence) {
            // Narrows through longValue, so a fractional value is cut down: 2.9 is stored as 2. A
            // call with an int literal such as sequence(5) comes here, because an int cannot box
            // to Long. A call with null goes to the Long overload, which is the more specific one.
            this.sequence = sequence == null ? null : sequence.longValue();
            return this;
        }

        public Builder success(Boolean success) {
            this.success = success;
            return this;
        }

        public Builder err_desc(String err_desc) {
            this.err_desc = err_desc;
            return this;
        }

        public Builder limit(Long limit) {
            this.limit = limit;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder limit(Number limit) {
            // Same narrowing as sequence(Number): an Integer 10 becomes 10L, and null clears the
            // field.
            this.limit = limit == null ? null : limit.longValue();
            return this;
        }

        public Builder used(Long used) {
            this.used = used;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder used(Number used) {
            // Same narrowing as the other Number setters. A Double 3.7 is stored as 3.
            this.used = used == null ? null : used.longValue();
            return this;
        }

        @Override
        public GetUserVitalityRupeeRes build() {
            // Each call makes a new message from the builder's current values, so one builder can
            // produce several messages in turn.
            return new GetUserVitalityRupeeRes(this);
        }
    }
}
