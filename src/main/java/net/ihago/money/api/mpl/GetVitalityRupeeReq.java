/*
 * Holds the request for vitality rupees: a sequence number, a user id and a game id, all nullable,
 * with null meaning the field is unset. A caller fills the Builder through its fluent setters, and
 * build() hands it to the constructor, which copies the three values into final fields; newBuilder
 * runs that path backwards for editing a copy. ADAPTER serialises by the @WireField tags 1 to 3,
 * so those numbers fix the wire format.
 */
package net.ihago.money.api.mpl;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message GetVitalityRupeeReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GetVitalityRupeeReq extends AndroidMessage<GetVitalityRupeeReq, GetVitalityRupeeReq.Builder> {
    public static final ProtoAdapter<GetVitalityRupeeReq> ADAPTER = ProtoAdapter.newMessageAdapter(GetVitalityRupeeReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sequence;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    /**
     * The message always starts with empty unknown fields, and every declared field is taken as it
     * stands from the builder, nulls included.
     */
    public GetVitalityRupeeReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.sequence = builder.sequence;
        this.uid = builder.uid;
        this.game_id = builder.game_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies the references into a new Builder so a modified request can be built without
        // touching this one.
        Builder builder = new Builder();
        builder.sequence = sequence;
        builder.uid = uid;
        builder.game_id = game_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // All three fields must be null. A request with only game_id set is therefore not a
        // default instance.
        return sequence == null && uid == null && game_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetVitalityRupeeReq)) {
            return false;
        }
        GetVitalityRupeeReq o = (GetVitalityRupeeReq) other;
        // Equality and hashCode use the same three fields, so requests can serve as map keys.
        return Objects.equals(sequence, o.sequence)
                && Objects.equals(uid, o.uid)
                && Objects.equals(game_id, o.game_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sequence, uid, game_id);
    }

    public static final class Builder extends Message.Builder<GetVitalityRupeeReq, Builder> {
        public Long sequence;
        public Long uid;
        public String game_id;

        public Builder() {
        }

        public Builder sequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder sequence(Number sequence) {
            // Goes through longValue: an Integer 42 becomes 42L, and a Double 1.5 becomes 1. An
            // int literal lands here because int does not box to Long.
            this.sequence = sequence == null ? null : sequence.longValue();
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder uid(Number uid) {
            // Same conversion as sequence(Number). A null argument sent to uid(Long) picks that
            // overload instead, because Long is more specific than Number.
            this.uid = uid == null ? null : uid.longValue();
            return this;
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        @Override
        public GetVitalityRupeeReq build() {
            // Builds a new immutable request from whatever the builder holds now. Unset fields
            // stay null.
            return new GetVitalityRupeeReq(this);
        }
    }
}
