/*
 * Defines an immutable protobuf message, encoded by Wire, with eight optional fields, one of them
 * a repeated list of ints. A Builder gathers values through fluent setters, and build() hands the
 * builder to the constructor. The constructor copies the scalars and takes a private read-only
 * copy of supported_tpls; newBuilder() reverses this with a fresh editable list. Every scalar
 * field is a boxed type whose null means unset. The list is never null on a built message, only
 * empty.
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
 * Protocol message ImInviteCreateTeamReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class ImInviteCreateTeamReq extends AndroidMessage<ImInviteCreateTeamReq, ImInviteCreateTeamReq.Builder> {
    public static final ProtoAdapter<ImInviteCreateTeamReq> ADAPTER = ProtoAdapter.newMessageAdapter(ImInviteCreateTeamReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer team_template;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sex;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long target_uid;

    /**
     * This repeated field is empty rather than null when unset, and read-only on a built message.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
    public final List<Integer> supported_tpls;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    public ImInviteCreateTeamReq(Builder builder) {
        // Unknown fields are always empty here, so nothing outside the declared tags is kept.
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
        this.team_template = builder.team_template;
        this.nick = builder.nick;
        this.sex = builder.sex;
        this.avatar = builder.avatar;
        this.target_uid = builder.target_uid;
        // Null becomes an empty list, and the builder's list is copied before it is wrapped.
        // Adding 3 to the builder's list after build() therefore does not reach this message, and
        // trying to modify the field itself throws UnsupportedOperationException.
        this.supported_tpls = Collections.unmodifiableList(new ArrayList<Integer>(builder.supported_tpls == null ? Collections.<Integer>emptyList() : builder.supported_tpls));
        this.game_ver = builder.game_ver;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.team_template = team_template;
        builder.nick = nick;
        builder.sex = sex;
        builder.avatar = avatar;
        builder.target_uid = target_uid;
        // Gives the builder a fresh mutable copy, so edits through the builder cannot touch this
        // message's read-only list.
        builder.supported_tpls = new ArrayList<Integer>(supported_tpls);
        builder.game_ver = game_ver;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // supported_tpls is tested with isEmpty rather than for null, because the constructor
        // never leaves it null.
        return game_id == null && team_template == null && nick == null && sex == null && avatar == null && target_uid == null && supported_tpls.isEmpty() && game_ver == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ImInviteCreateTeamReq)) {
            return false;
        }
        ImInviteCreateTeamReq o = (ImInviteCreateTeamReq) other;
        // Lists compare element by element and in order, so supported_tpls of [1, 2] and [2, 1]
        // make two messages unequal.
        return Objects.equals(game_id, o.game_id)
                && Objects.equals(team_template, o.team_template)
                && Objects.equals(nick, o.nick)
                && Objects.equals(sex, o.sex)
                && Objects.equals(avatar, o.avatar)
                && Objects.equals(target_uid, o.target_uid)
                && Objects.equals(supported_tpls, o.supported_tpls)
                && Objects.equals(game_ver, o.game_ver);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal messages hash alike.
        return Objects.hash(game_id, team_template, nick, sex, avatar, target_uid, supported_tpls, game_ver);
    }

    public static final class Builder extends Message.Builder<ImInviteCreateTeamReq, Builder> {
        public String game_id;
        public Integer team_template;
        public String nick;
        public Long sex;
        public String avatar;
        public Long target_uid;
        /**
         * Starts as an empty list, so callers can add to it directly without calling the setter.
         */
        public List<Integer> supported_tpls = new ArrayList<Integer>();
        public Long game_ver;

        public Builder() {
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder team_template(Integer team_template) {
            this.team_template = team_template;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder team_template(Number team_template) {
            // intValue keeps only the low 32 bits, so a long 4294967297 passed here is stored as
            // 1.
            this.team_template = team_template == null ? null : team_template.intValue();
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
            // An int argument resolves to this overload, since an int cannot box to Long; sex(1)
            // stores 1L.
            this.sex = sex == null ? null : sex.longValue();
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder target_uid(Long target_uid) {
            this.target_uid = target_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder target_uid(Number target_uid) {
            this.target_uid = target_uid == null ? null : target_uid.longValue();
            return this;
        }

        public Builder supported_tpls(List<Integer> supported_tpls) {
            // Null resets the field to an empty list. Any other list is held by reference, so
            // changes made to it before build() show up in the built message.
            this.supported_tpls = supported_tpls == null ? new ArrayList<Integer>() : supported_tpls;
            return this;
        }

        public Builder game_ver(Long game_ver) {
            this.game_ver = game_ver;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_ver(Number game_ver) {
            // Fractional numbers are truncated by longValue, so 3.7 is stored as 3.
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        @Override
        public ImInviteCreateTeamReq build() {
            return new ImInviteCreateTeamReq(this);
        }
    }
}
