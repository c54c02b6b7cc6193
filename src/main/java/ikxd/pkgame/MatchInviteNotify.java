/*
 * Holds eight optional, nullable fields, four strings and four 64-bit integers, carried under tags
 * 1 to 8. Setters fill a Builder, build() copies those values into an immutable instance, and
 * newBuilder() copies them back out for edits. ADAPTER encodes and decodes by reflection over the
 * WireField annotations and the Builder's public fields, so the names and tags here form the
 * contract with peers. Equality and hashing use only these eight fields.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message MatchInviteNotify, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class MatchInviteNotify extends AndroidMessage<MatchInviteNotify, MatchInviteNotify.Builder> {
    /**
     * Built once by reflection, pairing each annotated field with the Builder field of the same
     * name; renaming only one side breaks encoding and decoding.
     */
    public static final ProtoAdapter<MatchInviteNotify> ADAPTER = ProtoAdapter.newMessageAdapter(MatchInviteNotify.class);

    /**
     * Pinned so Java serialization does not derive a new id from the class shape when members
     * change.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Tag numbers, not names, identify values on the wire, so changing a tag or adapter here
     * breaks exchange with peers still using the old one.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String invite_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long inviter_uid;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String inviter_nick;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long inviter_sex;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String inviter_avatar;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long invitee_uid;

    public MatchInviteNotify(Builder builder) {
        // The empty ByteString means no unknown tags ride along, so encoding writes only the eight
        // fields below and skips any that are null.
        super(ADAPTER, ByteString.EMPTY);
        this.invite_id = builder.invite_id;
        this.game_id = builder.game_id;
        this.game_ver = builder.game_ver;
        this.inviter_uid = builder.inviter_uid;
        this.inviter_nick = builder.inviter_nick;
        this.inviter_sex = builder.inviter_sex;
        this.inviter_avatar = builder.inviter_avatar;
        this.invitee_uid = builder.invitee_uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.invite_id = invite_id;
        builder.game_id = game_id;
        builder.game_ver = game_ver;
        builder.inviter_uid = inviter_uid;
        builder.inviter_nick = inviter_nick;
        builder.inviter_sex = inviter_sex;
        builder.inviter_avatar = inviter_avatar;
        builder.invitee_uid = invitee_uid;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Any explicitly set value, even an empty string or 0L, makes this false; only null counts
        // as unset.
        return invite_id == null && game_id == null && game_ver == null && inviter_uid == null && inviter_nick == null && inviter_sex == null && inviter_avatar == null && invitee_uid == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MatchInviteNotify)) {
            return false;
        }
        MatchInviteNotify o = (MatchInviteNotify) other;
        // Objects.equals treats two nulls as equal, so messages that leave the same fields unset
        // can still match.
        return Objects.equals(invite_id, o.invite_id)
                && Objects.equals(game_id, o.game_id)
                && Objects.equals(game_ver, o.game_ver)
                && Objects.equals(inviter_uid, o.inviter_uid)
                && Objects.equals(inviter_nick, o.inviter_nick)
                && Objects.equals(inviter_sex, o.inviter_sex)
                && Objects.equals(inviter_avatar, o.inviter_avatar)
                && Objects.equals(invitee_uid, o.invitee_uid);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal messages always hash alike.
        return Objects.hash(invite_id, game_id, game_ver, inviter_uid, inviter_nick, inviter_sex, inviter_avatar, invitee_uid);
    }

    /**
     * Mutable and reusable: each build() call yields a separate message from the values held at
     * that moment.
     */
    public static final class Builder extends Message.Builder<MatchInviteNotify, Builder> {
        public String invite_id;
        public String game_id;
        public Long game_ver;
        public Long inviter_uid;
        public String inviter_nick;
        public Long inviter_sex;
        public String inviter_avatar;
        public Long invitee_uid;

        public Builder() {
        }

        public Builder invite_id(String invite_id) {
            this.invite_id = invite_id;
            return this;
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder game_ver(Long game_ver) {
            this.game_ver = game_ver;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_ver(Number game_ver) {
            // longValue() drops any fraction, so 3.9 becomes 3; an int such as 7 boxes to Integer
            // and lands here, while a Long or a literal null picks the Long overload as the more
            // specific one.
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        public Builder inviter_uid(Long inviter_uid) {
            this.inviter_uid = inviter_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder inviter_uid(Number inviter_uid) {
            // The null check keeps longValue() from being called on null, so passing null clears
            // the field.
            this.inviter_uid = inviter_uid == null ? null : inviter_uid.longValue();
            return this;
        }

        public Builder inviter_nick(String inviter_nick) {
            this.inviter_nick = inviter_nick;
            return this;
        }

        public Builder inviter_sex(Long inviter_sex) {
            this.inviter_sex = inviter_sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder inviter_sex(Number inviter_sex) {
            this.inviter_sex = inviter_sex == null ? null : inviter_sex.longValue();
            return this;
        }

        public Builder inviter_avatar(String inviter_avatar) {
            this.inviter_avatar = inviter_avatar;
            return this;
        }

        public Builder invitee_uid(Long invitee_uid) {
            this.invitee_uid = invitee_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder invitee_uid(Number invitee_uid) {
            this.invitee_uid = invitee_uid == null ? null : invitee_uid.longValue();
            return this;
        }

        @Override
        public MatchInviteNotify build() {
            // No presence checks are made, so an empty builder gives a message whose fields are
            // all null.
            return new MatchInviteNotify(this);
        }
    }
}
