/*
 * Carries five optional values, two 64-bit integers, two strings and a flag, as an immutable wire
 * message with tags 1 to 5. A Builder collects the values, build() copies them into final fields,
 * and newBuilder() copies them back so an instance can be altered by copying. ADAPTER reads the
 * annotations to encode and decode. Every field may be null, and nothing checks that any of them
 * is set before build().
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameImPkNotify, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameImPkNotify extends AndroidMessage<PPkGameImPkNotify, PPkGameImPkNotify.Builder> {
    /**
     * The adapter is built by reflection from the annotated fields and the Builder's same-named
     * public fields, so field names and tags must stay in step with the peer's schema.
     */
    public static final ProtoAdapter<PPkGameImPkNotify> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameImPkNotify.class);

    private static final long serialVersionUID = 0L;

    /**
     * INT64 is a plain varint, so a negative value here takes ten bytes on the wire.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long from_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long source_uid;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    public PPkGameImPkNotify(Builder builder) {
        // No unknown fields are kept, so equals and hashCode cover exactly the five declared
        // fields.
        super(ADAPTER, ByteString.EMPTY);
        this.from_type = builder.from_type;
        this.game_id = builder.game_id;
        this.pk_id = builder.pk_id;
        this.source_uid = builder.source_uid;
        this.is_gold = builder.is_gold;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_type = from_type;
        builder.game_id = game_id;
        builder.pk_id = pk_id;
        builder.source_uid = source_uid;
        builder.is_gold = is_gold;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A Boolean set to false is not null, so a notify built with only is_gold(false) is not a
        // default instance.
        return from_type == null && game_id == null && pk_id == null && source_uid == null && is_gold == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameImPkNotify)) {
            return false;
        }
        PPkGameImPkNotify o = (PPkGameImPkNotify) other;
        // Objects.equals treats two nulls as equal, so instances that leave the same fields unset
        // compare equal. The class is final, so the instanceof check keeps equals symmetric.
        return Objects.equals(from_type, o.from_type)
                && Objects.equals(game_id, o.game_id)
                && Objects.equals(pk_id, o.pk_id)
                && Objects.equals(source_uid, o.source_uid)
                && Objects.equals(is_gold, o.is_gold);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from_type, game_id, pk_id, source_uid, is_gold);
    }

    public static final class Builder extends Message.Builder<PPkGameImPkNotify, Builder> {
        public Long from_type;
        public String game_id;
        public String pk_id;
        public Long source_uid;
        public Boolean is_gold;

        public Builder() {
        }

        /**
         * Passing the literal null picks this overload, because Long is more specific than Number.
         */
        public Builder from_type(Long from_type) {
            this.from_type = from_type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder from_type(Number from_type) {
            // An int argument such as from_type(7) binds here, because an int boxes to Integer and
            // widens to Number but cannot box to Long. It is stored as 7L. Fractions are cut off
            // by longValue(), so 2.9 becomes 2.
            this.from_type = from_type == null ? null : from_type.longValue();
            return this;
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder source_uid(Long source_uid) {
            this.source_uid = source_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder source_uid(Number source_uid) {
            // The null branch is reached only through a Number-typed variable holding null, since
            // a literal null goes to the Long overload. A Short 3 is stored as 3L.
            this.source_uid = source_uid == null ? null : source_uid.longValue();
            return this;
        }

        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        @Override
        public PPkGameImPkNotify build() {
            // The Builder's current values are copied into final fields, and all of them are
            // immutable types. The same Builder can be changed and built again without affecting
            // earlier instances.
            return new PPkGameImPkNotify(this);
        }
    }
}
