/*
 * Carries six optional values about one invite: its invite_id, the inviter's uid, and the
 * invitee's uid, nick, sex and avatar. Callers fill a Builder through its fluent setters, call
 * build to freeze the values into final fields, and use newBuilder to get a mutable copy when one
 * value must change. ADAPTER turns the message to and from wire bytes using tags 1 to 6, with
 * INT64 for the numeric fields and STRING for the text fields. No field is required, so each may
 * be null after build or decode.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message AcceptMatchInviteNotify, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class AcceptMatchInviteNotify extends AndroidMessage<AcceptMatchInviteNotify, AcceptMatchInviteNotify.Builder> {
    public static final ProtoAdapter<AcceptMatchInviteNotify> ADAPTER = ProtoAdapter.newMessageAdapter(AcceptMatchInviteNotify.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String invite_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long inviter_uid;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long invitee_uid;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String invitee_nick;

    /**
     * Stored as a 64-bit number with no range check anywhere in this class.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long invitee_sex;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String invitee_avatar;

    public AcceptMatchInviteNotify(Builder builder) {
        // Tags read during decoding that this class does not declare are dropped, because the
        // constructor always passes an empty unknown-field set.
        super(ADAPTER, ByteString.EMPTY);
        this.invite_id = builder.invite_id;
        this.inviter_uid = builder.inviter_uid;
        this.invitee_uid = builder.invitee_uid;
        this.invitee_nick = builder.invitee_nick;
        this.invitee_sex = builder.invitee_sex;
        this.invitee_avatar = builder.invitee_avatar;
    }

    @Override
    public Builder newBuilder() {
        // Shares the same String and Long instances with this message; both types are immutable,
        // so edits made through the builder cannot reach it.
        Builder builder = new Builder();
        builder.invite_id = invite_id;
        builder.inviter_uid = inviter_uid;
        builder.invitee_uid = invitee_uid;
        builder.invitee_nick = invitee_nick;
        builder.invitee_sex = invitee_sex;
        builder.invitee_avatar = invitee_avatar;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Holds only while every field is null; any non-null value, even 0 for a uid, counts as
        // set.
        return invite_id == null && inviter_uid == null && invitee_uid == null && invitee_nick == null && invitee_sex == null && invitee_avatar == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AcceptMatchInviteNotify)) {
            return false;
        }
        AcceptMatchInviteNotify o = (AcceptMatchInviteNotify) other;
        // Field by field and null-safe; two notifies differing only in invitee_avatar are unequal.
        return Objects.equals(invite_id, o.invite_id)
                && Objects.equals(inviter_uid, o.inviter_uid)
                && Objects.equals(invitee_uid, o.invitee_uid)
                && Objects.equals(invitee_nick, o.invitee_nick)
                && Objects.equals(invitee_sex, o.invitee_sex)
                && Objects.equals(invitee_avatar, o.invitee_avatar);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields in the same order as equals compares them.
        return Objects.hash(invite_id, inviter_uid, invitee_uid, invitee_nick, invitee_sex, invitee_avatar);
    }

    public static final class Builder extends Message.Builder<AcceptMatchInviteNotify, Builder> {
        public String invite_id;
        public Long inviter_uid;
        public Long invitee_uid;
        public String invitee_nick;
        public Long invitee_sex;
        public String invitee_avatar;

        public Builder() {
        }

        public Builder invite_id(String invite_id) {
            this.invite_id = invite_id;
            return this;
        }

        public Builder inviter_uid(Long inviter_uid) {
            this.inviter_uid = inviter_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder inviter_uid(Number inviter_uid) {
            // Narrowing only happens for fractional types: a Double 1.5 becomes 1, while an
            // Integer 42 becomes 42L.
            this.inviter_uid = inviter_uid == null ? null : inviter_uid.longValue();
            return this;
        }

        public Builder invitee_uid(Long invitee_uid) {
            this.invitee_uid = invitee_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder invitee_uid(Number invitee_uid) {
            // The same conversion as inviter_uid; invitee_uid(42) with an int literal picks this
            // overload, since 42 boxes to Integer, not Long.
            this.invitee_uid = invitee_uid == null ? null : invitee_uid.longValue();
            return this;
        }

        public Builder invitee_nick(String invitee_nick) {
            this.invitee_nick = invitee_nick;
            return this;
        }

        public Builder invitee_sex(Long invitee_sex) {
            this.invitee_sex = invitee_sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder invitee_sex(Number invitee_sex) {
            // Stored as Long like the uid fields, so a sex passed as an int is widened without
            // loss.
            this.invitee_sex = invitee_sex == null ? null : invitee_sex.longValue();
            return this;
        }

        public Builder invitee_avatar(String invitee_avatar) {
            this.invitee_avatar = invitee_avatar;
            return this;
        }

        @Override
        public AcceptMatchInviteNotify build() {
            return new AcceptMatchInviteNotify(this);
        }
    }
}
