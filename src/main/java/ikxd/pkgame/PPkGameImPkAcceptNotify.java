/*
 * Bundles eight optional fields for a notify message: a nested GameResource message under tag 1,
 * then three 64-bit integers, two strings and two booleans under tags 2 to 8. A caller fills the
 * Builder, build() freezes the values, and newBuilder() seeds a fresh Builder for changes. ADAPTER
 * handles encoding and hands the nested field to GameResource's own adapter. Equality and hashing
 * span all eight fields, the nested one through GameResource's equals and hashCode.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameImPkAcceptNotify, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameImPkAcceptNotify extends AndroidMessage<PPkGameImPkAcceptNotify, PPkGameImPkAcceptNotify.Builder> {
    /**
     * Reflective; it finds the nested field's adapter by the name given in the annotation, so
     * GameResource must expose a public static ADAPTER.
     */
    public static final ProtoAdapter<PPkGameImPkAcceptNotify> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameImPkAcceptNotify.class);

    private static final long serialVersionUID = 0L;

    /**
     * Encoded as a length-delimited nested message; a null resource is simply not written.
     */
    @WireField(tag = 1, adapter = "ikxd.pkgame.GameResource#ADAPTER")
    public final GameResource resource;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long from_type;

    /**
     * This field and is_gold at tag 8 keep null apart from false, so readers must check for null
     * before unboxing.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean accept;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long accept_uid;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gameid;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long refuse_type;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    public PPkGameImPkAcceptNotify(Builder builder) {
        // Each value is assigned straight from the builder, the resource reference included, with
        // no unknown-field bytes kept.
        super(ADAPTER, ByteString.EMPTY);
        this.resource = builder.resource;
        this.from_type = builder.from_type;
        this.accept = builder.accept;
        this.pk_id = builder.pk_id;
        this.accept_uid = builder.accept_uid;
        this.gameid = builder.gameid;
        this.refuse_type = builder.refuse_type;
        this.is_gold = builder.is_gold;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resource = resource;
        builder.from_type = from_type;
        builder.accept = accept;
        builder.pk_id = pk_id;
        builder.accept_uid = accept_uid;
        builder.gameid = gameid;
        builder.refuse_type = refuse_type;
        builder.is_gold = is_gold;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A resource that is itself empty still counts as set, since only null references are
        // tested.
        return resource == null && from_type == null && accept == null && pk_id == null && accept_uid == null && gameid == null && refuse_type == null && is_gold == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameImPkAcceptNotify)) {
            return false;
        }
        PPkGameImPkAcceptNotify o = (PPkGameImPkAcceptNotify) other;
        // The nested comparison calls GameResource.equals, so two notifies match only if their
        // resources match by that class's rules.
        return Objects.equals(resource, o.resource)
                && Objects.equals(from_type, o.from_type)
                && Objects.equals(accept, o.accept)
                && Objects.equals(pk_id, o.pk_id)
                && Objects.equals(accept_uid, o.accept_uid)
                && Objects.equals(gameid, o.gameid)
                && Objects.equals(refuse_type, o.refuse_type)
                && Objects.equals(is_gold, o.is_gold);
    }

    @Override
    public int hashCode() {
        // Includes the resource's hashCode, so hashing a notify also hashes its nested resource.
        return Objects.hash(resource, from_type, accept, pk_id, accept_uid, gameid, refuse_type, is_gold);
    }

    /**
     * Setters return the builder so calls chain; a later call on the same field overwrites the
     * earlier value.
     */
    public static final class Builder extends Message.Builder<PPkGameImPkAcceptNotify, Builder> {
        public GameResource resource;
        public Long from_type;
        public Boolean accept;
        public String pk_id;
        public Long accept_uid;
        public String gameid;
        public Long refuse_type;
        public Boolean is_gold;

        public Builder() {
        }

        public Builder resource(GameResource resource) {
            this.resource = resource;
            return this;
        }

        public Builder from_type(Long from_type) {
            this.from_type = from_type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder from_type(Number from_type) {
            // Any Number is narrowed with longValue(): an int 2 becomes 2L and a double 2.7 also
            // becomes 2L; null clears the field.
            this.from_type = from_type == null ? null : from_type.longValue();
            return this;
        }

        public Builder accept(Boolean accept) {
            this.accept = accept;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder accept_uid(Long accept_uid) {
            this.accept_uid = accept_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder accept_uid(Number accept_uid) {
            this.accept_uid = accept_uid == null ? null : accept_uid.longValue();
            return this;
        }

        public Builder gameid(String gameid) {
            this.gameid = gameid;
            return this;
        }

        public Builder refuse_type(Long refuse_type) {
            this.refuse_type = refuse_type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder refuse_type(Number refuse_type) {
            // Same narrowing as from_type; a Long argument resolves to the Long overload instead
            // and keeps its exact value.
            this.refuse_type = refuse_type == null ? null : refuse_type.longValue();
            return this;
        }

        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        @Override
        public PPkGameImPkAcceptNotify build() {
            // No presence checks, so a notify can be built with every field null.
            return new PPkGameImPkAcceptNotify(this);
        }
    }
}
