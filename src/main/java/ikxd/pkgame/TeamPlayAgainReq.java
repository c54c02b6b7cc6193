/*
 * Carries a player's request data: game_id, avatar, nick, room_id, seat_number, team_template,
 * sex, game_ver and a repeated supported_tpls list of int32. Values gather in the Builder, and
 * build() hands the builder to the constructor. The constructor copies the list, so the message
 * never shares it with the builder. newBuilder() copies every field back into a fresh builder,
 * with the list in a new ArrayList so it can be added to. ADAPTER encodes the fields under tags 1
 * to 9, and equals and hashCode cover all nine.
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
 * Protocol message TeamPlayAgainReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamPlayAgainReq extends AndroidMessage<TeamPlayAgainReq, TeamPlayAgainReq.Builder> {
    public static final ProtoAdapter<TeamPlayAgainReq> ADAPTER = ProtoAdapter.newMessageAdapter(TeamPlayAgainReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer team_template;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String room_id;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer seat_number;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sex;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    /**
     * REPEATED means each int32 in the list is written under tag 9, in list order, and decoding
     * collects them back into a list.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
    public final List<Integer> supported_tpls;

    public TeamPlayAgainReq(Builder builder) {
        // The unknown-field bytes are always empty, so fields the builder does not know about are
        // never carried.
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
        this.avatar = builder.avatar;
        this.team_template = builder.team_template;
        this.nick = builder.nick;
        this.room_id = builder.room_id;
        this.seat_number = builder.seat_number;
        this.sex = builder.sex;
        this.game_ver = builder.game_ver;
        // A null builder list becomes an empty one. The copy is wrapped as unmodifiable, so later
        // changes to the builder's list do not reach the message, and add on the message's list
        // throws UnsupportedOperationException.
        this.supported_tpls = Collections.unmodifiableList(new ArrayList<Integer>(builder.supported_tpls == null ? Collections.<Integer>emptyList() : builder.supported_tpls));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.avatar = avatar;
        builder.team_template = team_template;
        builder.nick = nick;
        builder.room_id = room_id;
        builder.seat_number = seat_number;
        builder.sex = sex;
        builder.game_ver = game_ver;
        // A fresh mutable copy, because the message's own list is unmodifiable and the builder
        // must be able to add to it.
        builder.supported_tpls = new ArrayList<Integer>(supported_tpls);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // The list is tested with isEmpty rather than null, since the constructor never leaves it
        // null.
        return game_id == null && avatar == null && team_template == null && nick == null && room_id == null && seat_number == null && sex == null && game_ver == null && supported_tpls.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamPlayAgainReq)) {
            return false;
        }
        TeamPlayAgainReq o = (TeamPlayAgainReq) other;
        // Lists compare element by element in order, so [1, 2] and [2, 1] make two messages
        // unequal.
        return Objects.equals(game_id, o.game_id)
                && Objects.equals(avatar, o.avatar)
                && Objects.equals(team_template, o.team_template)
                && Objects.equals(nick, o.nick)
                && Objects.equals(room_id, o.room_id)
                && Objects.equals(seat_number, o.seat_number)
                && Objects.equals(sex, o.sex)
                && Objects.equals(game_ver, o.game_ver)
                && Objects.equals(supported_tpls, o.supported_tpls);
    }

    @Override
    public int hashCode() {
        // Covers the same nine fields as equals, including the list, whose hash depends on element
        // order.
        return Objects.hash(game_id, avatar, team_template, nick, room_id, seat_number, sex, game_ver, supported_tpls);
    }

    public static final class Builder extends Message.Builder<TeamPlayAgainReq, Builder> {
        public String game_id;
        public String avatar;
        public Integer team_template;
        public String nick;
        public String room_id;
        public Integer seat_number;
        public Long sex;
        public Long game_ver;
        /**
         * Starts as an empty list, so a builder that never sets supported_tpls still builds a
         * message with an empty list.
         */
        public List<Integer> supported_tpls = new ArrayList<Integer>();

        public Builder() {
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder team_template(Integer team_template) {
            this.team_template = team_template;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder team_template(Number team_template) {
            // Narrows with intValue: 2147483648L becomes -2147483648, and 7.8 becomes 7; null
            // clears the field.
            this.team_template = team_template == null ? null : team_template.intValue();
            return this;
        }

        public Builder nick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder seat_number(Integer seat_number) {
            this.seat_number = seat_number;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder seat_number(Number seat_number) {
            // Same narrowing as team_template: only the low 32 bits of a long survive, so
            // 4294967300L gives 4.
            this.seat_number = seat_number == null ? null : seat_number.intValue();
            return this;
        }

        /**
         * An int argument such as sex(1) does not match this overload, because it boxes to
         * Integer, not Long; it goes through the Number overload below.
         */
        public Builder sex(Long sex) {
            this.sex = sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder sex(Number sex) {
            // longValue widens ints exactly and drops the fraction of a double: 2.9 becomes 2.
            this.sex = sex == null ? null : sex.longValue();
            return this;
        }

        public Builder game_ver(Long game_ver) {
            this.game_ver = game_ver;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_ver(Number game_ver) {
            // Like sex, an int argument arrives here and is widened to Long without loss.
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        public Builder supported_tpls(List<Integer> supported_tpls) {
            // The caller's list is kept by reference, not copied, so changes made to it before
            // build() still appear in the message; null becomes a new empty list.
            this.supported_tpls = supported_tpls == null ? new ArrayList<Integer>() : supported_tpls;
            return this;
        }

        @Override
        public TeamPlayAgainReq build() {
            return new TeamPlayAgainReq(this);
        }
    }
}
