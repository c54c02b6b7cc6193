/*
 * Describes one user entry in a friends response: an id, display strings, two numeric fields and
 * an online status. Each field is nullable and is encoded by ADAPTER under its tag. As with the
 * other messages, fields are set on the Builder, frozen by build(), and copied back by
 * newBuilder() when a changed entry is needed. Equality and hashing cover all six fields.
 */
package ikxd.apigateway;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message UserInfo, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class UserInfo extends AndroidMessage<UserInfo, UserInfo.Builder> {
    public static final ProtoAdapter<UserInfo> ADAPTER = ProtoAdapter.newMessageAdapter(UserInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * uid and sex are INT64 on the wire and held as Long, while online_status is INT32 and held as
     * Integer.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sex;

    /**
     * birthday travels as free text, and nothing here checks its format.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String birthday;

    /** The user's online status as the server knows it (0 offline, 1 online, 2 in a game, 3 matching). */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer online_status;

    public UserInfo(Builder builder) {
        // Values are taken without checks, so any online_status or sex number is kept exactly as
        // given.
        super(ADAPTER, ByteString.EMPTY);
        this.uid = builder.uid;
        this.nick = builder.nick;
        this.avatar = builder.avatar;
        this.sex = builder.sex;
        this.birthday = builder.birthday;
        this.online_status = builder.online_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.nick = nick;
        builder.avatar = avatar;
        builder.sex = sex;
        builder.birthday = birthday;
        builder.online_status = online_status;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return uid == null && nick == null && avatar == null && sex == null && birthday == null && online_status == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserInfo)) {
            return false;
        }
        UserInfo o = (UserInfo) other;
        // Every field takes part in the comparison. Two entries for the same uid that differ only
        // in online_status are therefore unequal and hash differently.
        return Objects.equals(uid, o.uid)
                && Objects.equals(nick, o.nick)
                && Objects.equals(avatar, o.avatar)
                && Objects.equals(sex, o.sex)
                && Objects.equals(birthday, o.birthday)
                && Objects.equals(online_status, o.online_status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, nick, avatar, sex, birthday, online_status);
    }

    public static final class Builder extends Message.Builder<UserInfo, Builder> {
        public Long uid;
        public String nick;
        public String avatar;
        public Long sex;
        public String birthday;
        /**
         * The status has only an Integer setter. An int argument boxes to Integer directly, while
         * a long needs a cast.
         */
        public Integer online_status;

        public Builder() {
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder uid(Number uid) {
            // For example, uid(123) with an int boxes to Integer, lands here and is stored as
            // 123L.
            this.uid = uid == null ? null : uid.longValue();
            return this;
        }

        public Builder nick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder sex(Long sex) {
            this.sex = sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder sex(Number sex) {
            // Uses the same conversion as uid, and a null argument clears the field.
            this.sex = sex == null ? null : sex.longValue();
            return this;
        }

        public Builder birthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder online_status(Integer online_status) {
            this.online_status = online_status;
            return this;
        }

        @Override
        public UserInfo build() {
            return new UserInfo(this);
        }
    }
}
