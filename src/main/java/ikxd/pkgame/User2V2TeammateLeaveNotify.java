/*
 * Carries a pk_id string and a uid, which callers fill in through the Builder. build() copies both
 * into final fields, and newBuilder() copies them back for editing. ADAPTER encodes them under
 * tags 1 and 2. equals and hashCode compare the same pair.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message User2V2TeammateLeaveNotify, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class User2V2TeammateLeaveNotify extends AndroidMessage<User2V2TeammateLeaveNotify, User2V2TeammateLeaveNotify.Builder> {
    public static final ProtoAdapter<User2V2TeammateLeaveNotify> ADAPTER = ProtoAdapter.newMessageAdapter(User2V2TeammateLeaveNotify.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    public User2V2TeammateLeaveNotify(Builder builder) {
        // The unknown-field bytes are always empty, so a rebuilt message holds just pk_id and uid.
        super(ADAPTER, ByteString.EMPTY);
        this.pk_id = builder.pk_id;
        this.uid = builder.uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pk_id = pk_id;
        builder.uid = uid;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A uid of 0 counts as set, because only null is tested.
        return pk_id == null && uid == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof User2V2TeammateLeaveNotify)) {
            return false;
        }
        User2V2TeammateLeaveNotify o = (User2V2TeammateLeaveNotify) other;
        // Null-safe, so two messages with neither field set are equal.
        return Objects.equals(pk_id, o.pk_id)
                && Objects.equals(uid, o.uid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pk_id, uid);
    }

    public static final class Builder extends Message.Builder<User2V2TeammateLeaveNotify, Builder> {
        public String pk_id;
        public Long uid;

        public Builder() {
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        /**
         * An int literal such as uid(5) boxes to Integer, not Long, so it goes through the Number
         * overload below instead of this one.
         */
        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder uid(Number uid) {
            // longValue widens an int exactly and truncates a double: 5.9 becomes 5; null clears
            // the field.
            this.uid = uid == null ? null : uid.longValue();
            return this;
        }

        @Override
        public User2V2TeammateLeaveNotify build() {
            return new User2V2TeammateLeaveNotify(this);
        }
    }
}
