/*
 * Defines a request message of nine optional, nullable fields, three booleans, three strings and
 * three 64-bit integers, under tags 1 to 9. Setter calls fill the Builder, build() copies the
 * values into an immutable instance, and newBuilder() returns a Builder preloaded with them for a
 * modified copy. ADAPTER writes and reads the fields by tag through reflection, skipping nulls,
 * and equals and hashCode cover all nine.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameImPkAcceptReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameImPkAcceptReq extends AndroidMessage<PPkGameImPkAcceptReq, PPkGameImPkAcceptReq.Builder> {
    /**
     * Shared by every instance and passed to the superclass in the constructor, so encode() and
     * the Parcelable path of AndroidMessage both go through it.
     */
    public static final ProtoAdapter<PPkGameImPkAcceptReq> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameImPkAcceptReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * Field order in the class need not follow tag order; the encoding is keyed by these numbers,
     * so they must stay unique within the message.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean accept;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String my_nick;

    /**
     * STRING fields are written as length-prefixed UTF-8; an empty string is still written, unlike
     * null.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String my_pic_url;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_id;

    /**
     * Held as a boxed Long so that unset stays null; unboxing a null my_sex throws
     * NullPointerException.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long my_sex;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_new_user;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long refuse_type;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    public PPkGameImPkAcceptReq(Builder builder) {
        // The empty ByteString means no unknown tags ride along, so re-encoding this instance
        // writes only the nine fields below.
        super(ADAPTER, ByteString.EMPTY);
        this.accept = builder.accept;
        this.my_nick = builder.my_nick;
        this.my_pic_url = builder.my_pic_url;
        this.pk_id = builder.pk_id;
        this.my_sex = builder.my_sex;
        this.is_new_user = builder.is_new_user;
        this.refuse_type = builder.refuse_type;
        this.game_ver = builder.game_ver;
        this.is_gold = builder.is_gold;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.accept = accept;
        builder.my_nick = my_nick;
        builder.my_pic_url = my_pic_url;
        builder.pk_id = pk_id;
        builder.my_sex = my_sex;
        builder.is_new_user = is_new_user;
        builder.refuse_type = refuse_type;
        builder.game_ver = game_ver;
        builder.is_gold = is_gold;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Nine null checks; setting any one field, even to false or 0L, makes the message
        // non-default.
        return accept == null && my_nick == null && my_pic_url == null && pk_id == null && my_sex == null && is_new_user == null && refuse_type == null && game_ver == null && is_gold == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameImPkAcceptReq)) {
            return false;
        }
        PPkGameImPkAcceptReq o = (PPkGameImPkAcceptReq) other;
        return Objects.equals(accept, o.accept)
                && Objects.equals(my_nick, o.my_nick)
                && Objects.equals(my_pic_url, o.my_pic_url)
                && Objects.equals(pk_id, o.pk_id)
                && Objects.equals(my_sex, o.my_sex)
                && Objects.equals(is_new_user, o.is_new_user)
                && Objects.equals(refuse_type, o.refuse_type)
                && Objects.equals(game_ver, o.game_ver)
                && Objects.equals(is_gold, o.is_gold);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accept, my_nick, my_pic_url, pk_id, my_sex, is_new_user, refuse_type, game_ver, is_gold);
    }

    /**
     * Public fields may be set directly as well as through setters; build() reads them the same
     * way.
     */
    public static final class Builder extends Message.Builder<PPkGameImPkAcceptReq, Builder> {
        public Boolean accept;
        public String my_nick;
        public String my_pic_url;
        public String pk_id;
        public Long my_sex;
        public Boolean is_new_user;
        public Long refuse_type;
        public Long game_ver;
        public Boolean is_gold;

        public Builder() {
        }

        public Builder accept(Boolean accept) {
            this.accept = accept;
            return this;
        }

        public Builder my_nick(String my_nick) {
            this.my_nick = my_nick;
            return this;
        }

        public Builder my_pic_url(String my_pic_url) {
            this.my_pic_url = my_pic_url;
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder my_sex(Long my_sex) {
            this.my_sex = my_sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder my_sex(Number my_sex) {
            // Narrows any Number to long, so an int 1 becomes 1L and a float 1.5f also becomes 1L;
            // a null argument clears the field.
            this.my_sex = my_sex == null ? null : my_sex.longValue();
            return this;
        }

        public Builder is_new_user(Boolean is_new_user) {
            this.is_new_user = is_new_user;
            return this;
        }

        public Builder refuse_type(Long refuse_type) {
            this.refuse_type = refuse_type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder refuse_type(Number refuse_type) {
            // A null refuse_type is stored as null rather than 0, so it stays off the wire.
            this.refuse_type = refuse_type == null ? null : refuse_type.longValue();
            return this;
        }

        public Builder game_ver(Long game_ver) {
            this.game_ver = game_ver;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_ver(Number game_ver) {
            // An int literal such as 3 resolves here, since int boxes to Integer, which fits
            // Number but not Long.
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        @Override
        public PPkGameImPkAcceptReq build() {
            // No field is required, so build() never rejects the builder; an untouched builder
            // gives a message for which __isDefaultInstance() returns true.
            return new PPkGameImPkAcceptReq(this);
        }
    }
}
