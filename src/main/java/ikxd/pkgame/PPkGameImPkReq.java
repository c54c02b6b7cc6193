/*
 * Gathers eleven optional values, ids, display strings, flags and counters, into one immutable
 * wire message numbered by tags 1 to 11. Values flow from the Builder's setters through build()
 * into final fields, and newBuilder() sends them back the other way. ADAPTER uses the annotations
 * to move them to and from bytes. Every field is a boxed type that stays null when unset, and the
 * encoder leaves null fields out.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameImPkReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameImPkReq extends AndroidMessage<PPkGameImPkReq, PPkGameImPkReq.Builder> {
    /**
     * ADAPTER is created reflectively from this class and its Builder. Each annotated field needs
     * a public Builder field with the same name and type for decoding to fill it.
     */
    public static final ProtoAdapter<PPkGameImPkReq> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameImPkReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * Fields are identified on the wire by tag number, not by name or declaration order. Changing
     * a tag or its adapter type breaks compatibility with bytes already written.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long target_uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String my_nick;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_new_user;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String my_pic_url;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long from_type;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long my_sex;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    /**
     * This is a BOOL, so it encodes as a single-byte varint when set and is absent when null.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean b_experiment;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_defeat_count;

    public PPkGameImPkReq(Builder builder) {
        // The constructor is public and does no validation, so any mix of null and set fields is
        // accepted. Unknown fields are always dropped by passing ByteString.EMPTY.
        super(ADAPTER, ByteString.EMPTY);
        this.target_uid = builder.target_uid;
        this.game_id = builder.game_id;
        this.my_nick = builder.my_nick;
        this.is_new_user = builder.is_new_user;
        this.my_pic_url = builder.my_pic_url;
        this.from_type = builder.from_type;
        this.my_sex = builder.my_sex;
        this.is_gold = builder.is_gold;
        this.b_experiment = builder.b_experiment;
        this.game_ver = builder.game_ver;
        this.game_defeat_count = builder.game_defeat_count;
    }

    @Override
    public Builder newBuilder() {
        // Each value is copied by reference. All are Long, String or Boolean, which cannot change,
        // so editing the returned Builder never alters this message.
        Builder builder = new Builder();
        builder.target_uid = target_uid;
        builder.game_id = game_id;
        builder.my_nick = my_nick;
        builder.is_new_user = is_new_user;
        builder.my_pic_url = my_pic_url;
        builder.from_type = from_type;
        builder.my_sex = my_sex;
        builder.is_gold = is_gold;
        builder.b_experiment = b_experiment;
        builder.game_ver = game_ver;
        builder.game_defeat_count = game_defeat_count;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // This is true only when all eleven fields are null. For example, a request with only
        // game_defeat_count set to 0 is not a default instance, because 0L is a value and not
        // null.
        return target_uid == null && game_id == null && my_nick == null && is_new_user == null && my_pic_url == null && from_type == null && my_sex == null && is_gold == null && b_experiment == null && game_ver == null && game_defeat_count == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameImPkReq)) {
            return false;
        }
        PPkGameImPkReq o = (PPkGameImPkReq) other;
        // The && chain stops at the first field that differs, so comparison cost depends on how
        // early the messages diverge.
        return Objects.equals(target_uid, o.target_uid)
                && Objects.equals(game_id, o.game_id)
                && Objects.equals(my_nick, o.my_nick)
                && Objects.equals(is_new_user, o.is_new_user)
                && Objects.equals(my_pic_url, o.my_pic_url)
                && Objects.equals(from_type, o.from_type)
                && Objects.equals(my_sex, o.my_sex)
                && Objects.equals(is_gold, o.is_gold)
                && Objects.equals(b_experiment, o.b_experiment)
                && Objects.equals(game_ver, o.game_ver)
                && Objects.equals(game_defeat_count, o.game_defeat_count);
    }

    @Override
    public int hashCode() {
        // Objects.hash mixes the fields in argument order. Reordering the arguments changes the
        // hash values but not equality, and it must list the same fields equals compares.
        return Objects.hash(target_uid, game_id, my_nick, is_new_user, my_pic_url, from_type, my_sex, is_gold, b_experiment, game_ver, game_defeat_count);
    }

    /**
     * The public fields let the reflective adapter write decoded values straight in. The setters
     * return this for chaining, as in new Builder().target_uid(42).game_id("g").build(), where 42
     * goes through the Number overload.
     */
    public static final class Builder extends Message.Builder<PPkGameImPkReq, Builder> {
        public Long target_uid;
        public String game_id;
        public String my_nick;
        public Boolean is_new_user;
        public String my_pic_url;
        public Long from_type;
        public Long my_sex;
        public Boolean is_gold;
        public Boolean b_experiment;
        public Long game_ver;
        public Long game_defeat_count;

        public Builder() {
        }

        /**
         * A literal null resolves to this overload, because Long is more specific than Number.
         */
        public Builder target_uid(Long target_uid) {
            this.target_uid = target_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder target_uid(Number target_uid) {
            // An int such as 42 cannot box to Long, so it lands here through Integer and is stored
            // as 42L. A null Number clears the field.
            this.target_uid = target_uid == null ? null : target_uid.longValue();
            return this;
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder my_nick(String my_nick) {
            this.my_nick = my_nick;
            return this;
        }

        public Builder is_new_user(Boolean is_new_user) {
            this.is_new_user = is_new_user;
            return this;
        }

        public Builder my_pic_url(String my_pic_url) {
            this.my_pic_url = my_pic_url;
            return this;
        }

        public Builder from_type(Long from_type) {
            this.from_type = from_type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder from_type(Number from_type) {
            // A Byte or Short value is widened to long with no loss. For example, (short) -1 is
            // stored as -1L.
            this.from_type = from_type == null ? null : from_type.longValue();
            return this;
        }

        public Builder my_sex(Long my_sex) {
            this.my_sex = my_sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder my_sex(Number my_sex) {
            // Floating-point input is truncated toward zero by longValue(), so 1.8 gives 1 and
            // -1.8 gives -1.
            this.my_sex = my_sex == null ? null : my_sex.longValue();
            return this;
        }

        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        public Builder b_experiment(Boolean b_experiment) {
            this.b_experiment = b_experiment;
            return this;
        }

        public Builder game_ver(Long game_ver) {
            this.game_ver = game_ver;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_ver(Number game_ver) {
            // A Long passed through a Number-typed variable takes this path and is returned
            // unchanged by longValue().
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        public Builder game_defeat_count(Long game_defeat_count) {
            this.game_defeat_count = game_defeat_count;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_defeat_count(Number game_defeat_count) {
            // A double beyond the long range saturates in longValue(). For example, 1e20 is stored
            // as Long.MAX_VALUE.
            this.game_defeat_count = game_defeat_count == null ? null : game_defeat_count.longValue();
            return this;
        }

        @Override
        public PPkGameImPkReq build() {
            // The build succeeds with any fields unset. Checking that the required values are
            // present is left to whoever calls build().
            return new PPkGameImPkReq(this);
        }
    }
}
