/*
 * Gathers the settings for creating a team: game_id, team_template, nick, sex, is_gold, from_type,
 * game_ver, avatar and a repeated list of supported_tpls. Scalars pass from Builder to final
 * fields unchanged, while the list is copied and made read-only, so the built message cannot be
 * changed afterwards through the builder or the field. newBuilder hands back fresh mutable copies,
 * and ADAPTER encodes tags 1 to 9 by reflection. Unlike the scalar fields, supported_tpls is never
 * null, only empty.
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
 * Protocol message CreateTeamReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class CreateTeamReq extends AndroidMessage<CreateTeamReq, CreateTeamReq.Builder> {
    public static final ProtoAdapter<CreateTeamReq> ADAPTER = ProtoAdapter.newMessageAdapter(CreateTeamReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    /**
     * INT32 rather than INT64, so the Number overload of its setter narrows with intValue before
     * storing.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer team_template;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sex;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long from_type;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar;

    /**
     * Marked REPEATED rather than PACKED, so each element is written as its own tag 9 entry
     * instead of one length-delimited block.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
    public final List<Integer> supported_tpls;

    public CreateTeamReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
        this.team_template = builder.team_template;
        this.nick = builder.nick;
        this.sex = builder.sex;
        this.is_gold = builder.is_gold;
        this.from_type = builder.from_type;
        this.game_ver = builder.game_ver;
        this.avatar = builder.avatar;
        // Copies the builder list and wraps the copy, so later adds to the builder list leave this
        // message alone, and a null list becomes empty. For example a builder holding [1, 2]
        // yields a message list [1, 2] that throws UnsupportedOperationException on add.
        this.supported_tpls = Collections.unmodifiableList(new ArrayList<Integer>(builder.supported_tpls == null ? Collections.<Integer>emptyList() : builder.supported_tpls));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.team_template = team_template;
        builder.nick = nick;
        builder.sex = sex;
        builder.is_gold = is_gold;
        builder.from_type = from_type;
        builder.game_ver = game_ver;
        builder.avatar = avatar;
        // A new ArrayList is needed because the field itself is read-only; the builder gets a list
        // it can add to without touching this message.
        builder.supported_tpls = new ArrayList<Integer>(supported_tpls);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // The list is tested with isEmpty, not null, because the constructor guarantees it is
        // never null.
        return game_id == null && team_template == null && nick == null && sex == null && is_gold == null && from_type == null && game_ver == null && avatar == null && supported_tpls.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CreateTeamReq)) {
            return false;
        }
        CreateTeamReq o = (CreateTeamReq) other;
        // List equality is element by element in order, so [1, 2] and [2, 1] differ.
        return Objects.equals(game_id, o.game_id)
                && Objects.equals(team_template, o.team_template)
                && Objects.equals(nick, o.nick)
                && Objects.equals(sex, o.sex)
                && Objects.equals(is_gold, o.is_gold)
                && Objects.equals(from_type, o.from_type)
                && Objects.equals(game_ver, o.game_ver)
                && Objects.equals(avatar, o.avatar)
                && Objects.equals(supported_tpls, o.supported_tpls);
    }

    @Override
    public int hashCode() {
        return Objects.hash(game_id, team_template, nick, sex, is_gold, from_type, game_ver, avatar, supported_tpls);
    }

    public static final class Builder extends Message.Builder<CreateTeamReq, Builder> {
        public String game_id;
        public Integer team_template;
        public String nick;
        public Long sex;
        public Boolean is_gold;
        public Long from_type;
        public Long game_ver;
        public String avatar;
        /**
         * Starts as an empty mutable list, so callers may add to it directly without calling the
         * setter.
         */
        public List<Integer> supported_tpls = new ArrayList<Integer>();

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
            // intValue keeps only the low 32 bits: a Long 3000000000 is stored as -1294967296, and
            // a Double 2.9 as 2.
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
            // Widened with longValue, so sex(1) with an int literal resolves here and stores 1L.
            this.sex = sex == null ? null : sex.longValue();
            return this;
        }

        /**
         * Null leaves is_gold unset, which differs from an explicit false in both equals and
         * __isDefaultInstance.
         */
        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        public Builder from_type(Long from_type) {
            this.from_type = from_type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder from_type(Number from_type) {
            this.from_type = from_type == null ? null : from_type.longValue();
            return this;
        }

        public Builder game_ver(Long game_ver) {
            this.game_ver = game_ver;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_ver(Number game_ver) {
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder supported_tpls(List<Integer> supported_tpls) {
            // Keeps the caller's list itself, not a copy, until build copies it; null is replaced
            // with a new empty list so the constructor and later adds never see null.
            this.supported_tpls = supported_tpls == null ? new ArrayList<Integer>() : supported_tpls;
            return this;
        }

        @Override
        public CreateTeamReq build() {
            // Every build copies supported_tpls again, so messages built from one builder do not
            // share a list.
            return new CreateTeamReq(this);
        }
    }
}
