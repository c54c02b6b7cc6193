/*
 * Describes an invite acceptance: the invite_id and game_id, a game_ver and need_download flag,
 * and the invitee's uid, sex, nick and avatar. Values go into the Builder, build copies them into
 * the final fields of an immutable message, and newBuilder hands them back for a changed copy.
 * ADAPTER encodes tags 1 to 8 with STRING, INT64 and BOOL adapters; no field is required, so any
 * may be null. Tag numbers differ from AcceptMatchInviteNotify for the same names, for example
 * invitee_nick is tag 7 here but 4 there, so the two messages are not interchangeable on the wire.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message AcceptMatchInviteReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class AcceptMatchInviteReq extends AndroidMessage<AcceptMatchInviteReq, AcceptMatchInviteReq.Builder> {
    /**
     * Derived by reflection from the annotated fields and the Builder fields of matching names, so
     * both lists must change together.
     */
    public static final ProtoAdapter<AcceptMatchInviteReq> ADAPTER = ProtoAdapter.newMessageAdapter(AcceptMatchInviteReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String invite_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    /**
     * A Boolean has three states here: true, false, or null when never set, so it must not be
     * unboxed without a null check.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean need_download;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long invitee_uid;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long invitee_sex;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String invitee_nick;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String invitee_avatar;

    public AcceptMatchInviteReq(Builder builder) {
        // The unknown-field set is always empty, so tags this class does not declare are lost
        // after a decode and rebuild.
        super(ADAPTER, ByteString.EMPTY);
        this.invite_id = builder.invite_id;
        this.game_id = builder.game_id;
        this.game_ver = builder.game_ver;
        this.need_download = builder.need_download;
        this.invitee_uid = builder.invitee_uid;
        this.invitee_sex = builder.invitee_sex;
        this.invitee_nick = builder.invitee_nick;
        this.invitee_avatar = builder.invitee_avatar;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.invite_id = invite_id;
        builder.game_id = game_id;
        builder.game_ver = game_ver;
        builder.need_download = need_download;
        builder.invitee_uid = invitee_uid;
        builder.invitee_sex = invitee_sex;
        builder.invitee_nick = invitee_nick;
        builder.invitee_avatar = invitee_avatar;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A need_download of false still counts as set, since only null is treated as absent.
        return invite_id == null && game_id == null && game_ver == null && need_download == null && invitee_uid == null && invitee_sex == null && invitee_nick == null && invitee_avatar == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AcceptMatchInviteReq)) {
            return false;
        }
        AcceptMatchInviteReq o = (AcceptMatchInviteReq) other;
        // Null-safe on every field; Boolean.FALSE and null compare unequal, so an explicit false
        // is not the same as unset.
        return Objects.equals(invite_id, o.invite_id)
                && Objects.equals(game_id, o.game_id)
                && Objects.equals(game_ver, o.game_ver)
                && Objects.equals(need_download, o.need_download)
                && Objects.equals(invitee_uid, o.invitee_uid)
                && Objects.equals(invitee_sex, o.invitee_sex)
                && Objects.equals(invitee_nick, o.invitee_nick)
                && Objects.equals(invitee_avatar, o.invitee_avatar);
    }

    @Override
    public int hashCode() {
        // Uses the eight fields in the order equals checks them, so equal messages always hash the
        // same.
        return Objects.hash(invite_id, game_id, game_ver, need_download, invitee_uid, invitee_sex, invitee_nick, invitee_avatar);
    }

    public static final class Builder extends Message.Builder<AcceptMatchInviteReq, Builder> {
        public String invite_id;
        public String game_id;
        public Long game_ver;
        public Boolean need_download;
        public Long invitee_uid;
        public Long invitee_sex;
        public String invitee_nick;
        public String invitee_avatar;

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
            // Accepts an int or any other Number: game_ver(3) with an int literal resolves here
            // and stores 3L, and a Double 3.7 is cut to 3.
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        public Builder need_download(Boolean need_download) {
            this.need_download = need_download;
            return this;
        }

        public Builder invitee_uid(Long invitee_uid) {
            this.invitee_uid = invitee_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder invitee_uid(Number invitee_uid) {
            // Converts through longValue, so a BigInteger beyond the long range keeps only its low
            // 64 bits.
            this.invitee_uid = invitee_uid == null ? null : invitee_uid.longValue();
            return this;
        }

        public Builder invitee_sex(Long invitee_sex) {
            this.invitee_sex = invitee_sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder invitee_sex(Number invitee_sex) {
            // The same widening as the other numeric setters; passing null clears the field.
            this.invitee_sex = invitee_sex == null ? null : invitee_sex.longValue();
            return this;
        }

        public Builder invitee_nick(String invitee_nick) {
            this.invitee_nick = invitee_nick;
            return this;
        }

        public Builder invitee_avatar(String invitee_avatar) {
            this.invitee_avatar = invitee_avatar;
            return this;
        }

        @Override
        public AcceptMatchInviteReq build() {
            // Each call makes a new message, so one builder can produce several independent
            // copies.
            return new AcceptMatchInviteReq(this);
        }
    }
}
