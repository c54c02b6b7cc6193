/*
 * Describes seven optional values, including a string id, a time value, a timeout and a flag, as
 * an immutable wire message under tags 1 to 7. The Builder gathers values, and build() freezes
 * them into final fields. newBuilder() reverses that to derive modified copies, and ADAPTER
 * encodes and decodes through the annotations. Null means unset for every field, and unset fields
 * are left out of the encoding.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameImPkRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameImPkRes extends AndroidMessage<PPkGameImPkRes, PPkGameImPkRes.Builder> {
    /**
     * The adapter reflects over the annotated fields and fills the Builder's same-named public
     * fields when decoding, so names on both sides must match.
     */
    public static final ProtoAdapter<PPkGameImPkRes> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameImPkRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long from_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_id;

    /**
     * The number is carried as a raw 64-bit value. This class gives it no unit and checks no
     * range.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long req_time;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long target_uid;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long timeout;

    public PPkGameImPkRes(Builder builder) {
        // Unknown fields from the wire are not kept, so re-encoding a decoded instance writes only
        // these seven fields.
        super(ADAPTER, ByteString.EMPTY);
        this.from_type = builder.from_type;
        this.game_id = builder.game_id;
        this.pk_id = builder.pk_id;
        this.req_time = builder.req_time;
        this.target_uid = builder.target_uid;
        this.is_gold = builder.is_gold;
        this.timeout = builder.timeout;
    }

    @Override
    public Builder newBuilder() {
        // Every value is copied by reference into a new Builder. All are immutable types, so this
        // message is unaffected by later setter calls.
        Builder builder = new Builder();
        builder.from_type = from_type;
        builder.game_id = game_id;
        builder.pk_id = pk_id;
        builder.req_time = req_time;
        builder.target_uid = target_uid;
        builder.is_gold = is_gold;
        builder.timeout = timeout;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // This is true only when all seven are null. A response with timeout set to 0 is not
        // default, because 0L is not null.
        return from_type == null && game_id == null && pk_id == null && req_time == null && target_uid == null && is_gold == null && timeout == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameImPkRes)) {
            return false;
        }
        PPkGameImPkRes o = (PPkGameImPkRes) other;
        // Objects.equals makes two nulls equal, so two responses that both leave req_time unset
        // can still compare equal.
        return Objects.equals(from_type, o.from_type)
                && Objects.equals(game_id, o.game_id)
                && Objects.equals(pk_id, o.pk_id)
                && Objects.equals(req_time, o.req_time)
                && Objects.equals(target_uid, o.target_uid)
                && Objects.equals(is_gold, o.is_gold)
                && Objects.equals(timeout, o.timeout);
    }

    @Override
    public int hashCode() {
        // The arguments list the same fields equals compares, in the same order, so equal messages
        // always hash alike.
        return Objects.hash(from_type, game_id, pk_id, req_time, target_uid, is_gold, timeout);
    }

    public static final class Builder extends Message.Builder<PPkGameImPkRes, Builder> {
        public Long from_type;
        public String game_id;
        public String pk_id;
        public Long req_time;
        public Long target_uid;
        public Boolean is_gold;
        public Long timeout;

        public Builder() {
        }

        public Builder from_type(Long from_type) {
            this.from_type = from_type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder from_type(Number from_type) {
            // An int argument binds here rather than to the Long overload, because an int cannot
            // box straight to Long. So from_type(2) stores 2L.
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

        public Builder req_time(Long req_time) {
            this.req_time = req_time;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder req_time(Number req_time) {
            // longValue() drops any fraction, so a Double 1500.9 is stored as 1500.
            this.req_time = req_time == null ? null : req_time.longValue();
            return this;
        }

        public Builder target_uid(Long target_uid) {
            this.target_uid = target_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder target_uid(Number target_uid) {
            // A literal null goes to the Long overload instead. This branch sees null only from a
            // Number-typed variable.
            this.target_uid = target_uid == null ? null : target_uid.longValue();
            return this;
        }

        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        public Builder timeout(Long timeout) {
            this.timeout = timeout;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder timeout(Number timeout) {
            // A double beyond the long range saturates. For example, 1e19 becomes Long.MAX_VALUE.
            this.timeout = timeout == null ? null : timeout.longValue();
            return this;
        }

        @Override
        public PPkGameImPkRes build() {
            // No field is required, so an empty Builder builds a default instance.
            return new PPkGameImPkRes(this);
        }
    }
}
