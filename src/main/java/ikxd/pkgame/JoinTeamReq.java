/*
 * Defines an immutable protobuf message, encoded by Wire, with eight optional scalar fields and a
 * repeated supported_tpls list of ints. Callers fill a Builder, whose Number overloads narrow any
 * numeric type to the declared Integer or Long. build() passes the builder to the constructor,
 * which copies scalars and freezes a private copy of the list. newBuilder() copies everything back
 * with a fresh editable list, so the built message itself never changes.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message JoinTeamReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class JoinTeamReq extends AndroidMessage<JoinTeamReq, JoinTeamReq.Builder> {
    public static final ProtoAdapter<JoinTeamReq> ADAPTER = ProtoAdapter.newMessageAdapter(JoinTeamReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer team_template;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long invite_uid;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sex;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar;

    /**
     * This repeated field is read-only after construction and empty, not null, when nothing was
     * set.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
    public final List<Integer> supported_tpls;

    public JoinTeamReq(Builder builder) {
        // Unknown fields are always empty, so only the nine declared tags are kept.
        super(ADAPTER, ByteString.EMPTY);
        this.team_id = builder.team_id;
        this.game_id = builder.game_id;
        this.game_ver = builder.game_ver;
        this.team_template = builder.team_template;
        this.invite_uid = builder.invite_uid;
        this.nick = builder.nick;
        this.sex = builder.sex;
        this.avatar = builder.avatar;
        // Null is treated as an empty list, and the builder's list is copied before being made
        // unmodifiable. Adding 4 to the builder's list after build() therefore leaves this message
        // unchanged, and modifying supported_tpls directly throws UnsupportedOperationException.
        this.supported_tpls = Collections.unmodifiableList(new ArrayList<Integer>(builder.supported_tpls == null ? Collections.<Integer>emptyList() : builder.supported_tpls));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team_id = team_id;
        builder.game_id = game_id;
        builder.game_ver = game_ver;
        builder.team_template = team_template;
        builder.invite_uid = invite_uid;
        builder.nick = nick;
        builder.sex = sex;
        builder.avatar = avatar;
        // Copies the list into a new ArrayList, so edits made through the builder leave this
        // message's list untouched.
        builder.supported_tpls = new ArrayList<Integer>(supported_tpls);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // supported_tpls is checked with isEmpty because the constructor guarantees it is never
        // null.
        return team_id == null && game_id == null && game_ver == null && team_template == null && invite_uid == null && nick == null && sex == null && avatar == null && supported_tpls.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof JoinTeamReq)) {
            return false;
        }
        JoinTeamReq o = (JoinTeamReq) other;
        // Field-by-field comparison with null equal to null. The list comparison is
        // order-sensitive, so [1, 2] and [2, 1] make two messages unequal.
        return Objects.equals(team_id, o.team_id)
                && Objects.equals(game_id, o.game_id)
                && Objects.equals(game_ver, o.game_ver)
                && Objects.equals(team_template, o.team_template)
                && Objects.equals(invite_uid, o.invite_uid)
                && Objects.equals(nick, o.nick)
                && Objects.equals(sex, o.sex)
                && Objects.equals(avatar, o.avatar)
                && Objects.equals(supported_tpls, o.supported_tpls);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal messages share a hash.
        return Objects.hash(team_id, game_id, game_ver, team_template, invite_uid, nick, sex, avatar, supported_tpls);
    }

    public static final class Builder extends Message.Builder<JoinTeamReq, Builder> {
        public String team_id;
        public String game_id;
        public Long game_ver;
        public Integer team_template;
        public Long invite_uid;
        public String nick;
        public Long sex;
        public String avatar;
        /**
         * Starts empty, so elements can be added directly without calling the setter.
         */
        public List<Integer> supported_tpls = new ArrayList<Integer>();

        public Builder() {
        }

        public Builder team_id(String team_id) {
            this.team_id = team_id;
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
            // A plain int argument resolves here, since an int cannot box to Long, so game_ver(3)
            // stores 3L; a double 3.9 is truncated to 3.
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        public Builder team_template(Integer team_template) {
            this.team_template = team_template;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder team_template(Number team_template) {
            // intValue keeps the low 32 bits, so a long 4294967297 is stored as 1.
            this.team_template = team_template == null ? null : team_template.intValue();
            return this;
        }

        public Builder invite_uid(Long invite_uid) {
            this.invite_uid = invite_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder invite_uid(Number invite_uid) {
            // Null clears the field; otherwise longValue is stored, so invite_uid(42) with an int
            // argument stores 42L.
            this.invite_uid = invite_uid == null ? null : invite_uid.longValue();
            return this;
        }

        public Builder nick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder sex(Long sex) {
            this.sex = sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder sex(Number sex) {
            // Narrowed with longValue, so fractional values lose their fraction.
            this.sex = sex == null ? null : sex.longValue();
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder supported_tpls(List<Integer> supported_tpls) {
            // Null resets the field to a new empty list. Any other list is kept by reference, so
            // changes to it before build() are included, while changes after build() are not.
            this.supported_tpls = supported_tpls == null ? new ArrayList<Integer>() : supported_tpls;
            return this;
        }

        @Override
        public JoinTeamReq build() {
            // Each call yields a separate immutable message, and the builder stays reusable.
            return new JoinTeamReq(this);
        }
    }
}
