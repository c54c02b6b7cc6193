/*
 * Carries a seven-field reply message: a nested GameResource under tag 1, then two booleans, two
 * strings and two 64-bit integers under tags 2 to 7. A Builder gathers values, build() fixes them
 * in a new immutable instance, and newBuilder() copies them back for edits. ADAPTER encodes each
 * non-null field under its tag, hands the nested one to GameResource's adapter, and decodes
 * through the same Builder.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameImPkAcceptRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameImPkAcceptRes extends AndroidMessage<PPkGameImPkAcceptRes, PPkGameImPkAcceptRes.Builder> {
    /**
     * Uses reflection over the annotations; each annotated name needs a matching public Builder
     * field for decoding to fill it.
     */
    public static final ProtoAdapter<PPkGameImPkAcceptRes> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameImPkAcceptRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string names a static field on GameResource that is looked up by reflection, so
     * renaming that field breaks this message.
     */
    @WireField(tag = 1, adapter = "ikxd.pkgame.GameResource#ADAPTER")
    public final GameResource resource;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean accept;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gameid;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long from_type;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long invite_uid;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_id;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    public PPkGameImPkAcceptRes(Builder builder) {
        // The nested resource reference is taken from the builder as is; the other fields hold
        // boxed values or strings.
        super(ADAPTER, ByteString.EMPTY);
        this.resource = builder.resource;
        this.accept = builder.accept;
        this.gameid = builder.gameid;
        this.from_type = builder.from_type;
        this.invite_uid = builder.invite_uid;
        this.pk_id = builder.pk_id;
        this.is_gold = builder.is_gold;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resource = resource;
        builder.accept = accept;
        builder.gameid = gameid;
        builder.from_type = from_type;
        builder.invite_uid = invite_uid;
        builder.pk_id = pk_id;
        builder.is_gold = is_gold;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Tests references only, so an empty GameResource still makes the message count as
        // non-default.
        return resource == null && accept == null && gameid == null && from_type == null && invite_uid == null && pk_id == null && is_gold == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameImPkAcceptRes)) {
            return false;
        }
        PPkGameImPkAcceptRes o = (PPkGameImPkAcceptRes) other;
        // The nested field is compared through GameResource.equals; all others compare by value,
        // with null equal to null.
        return Objects.equals(resource, o.resource)
                && Objects.equals(accept, o.accept)
                && Objects.equals(gameid, o.gameid)
                && Objects.equals(from_type, o.from_type)
                && Objects.equals(invite_uid, o.invite_uid)
                && Objects.equals(pk_id, o.pk_id)
                && Objects.equals(is_gold, o.is_gold);
    }

    @Override
    public int hashCode() {
        // Mirrors equals field for field, so equal messages always land in the same hash bucket.
        return Objects.hash(resource, accept, gameid, from_type, invite_uid, pk_id, is_gold);
    }

    public static final class Builder extends Message.Builder<PPkGameImPkAcceptRes, Builder> {
        public GameResource resource;
        public Boolean accept;
        public String gameid;
        public Long from_type;
        public Long invite_uid;
        public String pk_id;
        public Boolean is_gold;

        public Builder() {
        }

        public Builder resource(GameResource resource) {
            this.resource = resource;
            return this;
        }

        public Builder accept(Boolean accept) {
            this.accept = accept;
            return this;
        }

        public Builder gameid(String gameid) {
            this.gameid = gameid;
            return this;
        }

        public Builder from_type(Long from_type) {
            this.from_type = from_type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder from_type(Number from_type) {
            // Narrows with longValue(): an int 4 becomes 4L and a double 4.9 also becomes 4L; null
            // clears from_type.
            this.from_type = from_type == null ? null : from_type.longValue();
            return this;
        }

        public Builder invite_uid(Long invite_uid) {
            this.invite_uid = invite_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder invite_uid(Number invite_uid) {
            // Same narrowing for invite_uid; a Long argument picks the Long overload and keeps its
            // full value.
            this.invite_uid = invite_uid == null ? null : invite_uid.longValue();
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        @Override
        public PPkGameImPkAcceptRes build() {
            // No presence checks, so a reply can be built with any subset of fields set.
            return new PPkGameImPkAcceptRes(this);
        }
    }
}
