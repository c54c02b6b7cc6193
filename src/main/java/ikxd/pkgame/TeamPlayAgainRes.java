/*
 * Carries a team's state: team_id, game_id, team_template, player_number,
 * heartbeat_interval_seconds, can_play and a repeated list of UserInfo players. The Builder
 * gathers the values, and build() passes the builder to the constructor. The constructor freezes a
 * copy of the players list. newBuilder() hands out a mutable copy again. ADAPTER encodes the
 * scalars and encodes each player through UserInfo.ADAPTER. Equality and hashing cover all seven
 * fields, and they depend on UserInfo's own equals and hashCode for the list.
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
 * Protocol message TeamPlayAgainRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamPlayAgainRes extends AndroidMessage<TeamPlayAgainRes, TeamPlayAgainRes.Builder> {
    /**
     * Derived by reflection from the annotations; the players field names UserInfo#ADAPTER, so
     * UserInfo must keep its public static ADAPTER for this one to work.
     */
    public static final ProtoAdapter<TeamPlayAgainRes> ADAPTER = ProtoAdapter.newMessageAdapter(TeamPlayAgainRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer team_template;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer player_number;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long heartbeat_interval_seconds;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean can_play;

    /**
     * Each UserInfo is written as its own embedded message under tag 7, one entry per element, in
     * list order.
     */
    @WireField(tag = 7, adapter = "ikxd.pkgame.UserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfo> players;

    public TeamPlayAgainRes(Builder builder) {
        // The unknown-field bytes are always empty, so only the seven declared fields are carried.
        super(ADAPTER, ByteString.EMPTY);
        this.team_id = builder.team_id;
        this.game_id = builder.game_id;
        this.team_template = builder.team_template;
        this.player_number = builder.player_number;
        this.heartbeat_interval_seconds = builder.heartbeat_interval_seconds;
        this.can_play = builder.can_play;
        // A null builder list becomes empty. The copy is wrapped as unmodifiable, so the message's
        // list cannot change after build(), whatever happens to the builder.
        this.players = Collections.unmodifiableList(new ArrayList<UserInfo>(builder.players == null ? Collections.<UserInfo>emptyList() : builder.players));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team_id = team_id;
        builder.game_id = game_id;
        builder.team_template = team_template;
        builder.player_number = player_number;
        builder.heartbeat_interval_seconds = heartbeat_interval_seconds;
        builder.can_play = can_play;
        // The UserInfo objects themselves are shared, not copied; only the list is new, so the
        // builder can add or remove players.
        builder.players = new ArrayList<UserInfo>(players);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // can_play set to Boolean.FALSE or player_number set to 0 still counts as set; only null
        // or an empty list counts as unset.
        return team_id == null && game_id == null && team_template == null && player_number == null && heartbeat_interval_seconds == null && can_play == null && players.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamPlayAgainRes)) {
            return false;
        }
        TeamPlayAgainRes o = (TeamPlayAgainRes) other;
        // The players lists compare in order using UserInfo.equals, so the same players in a
        // different seat order make the messages unequal.
        return Objects.equals(team_id, o.team_id)
                && Objects.equals(game_id, o.game_id)
                && Objects.equals(team_template, o.team_template)
                && Objects.equals(player_number, o.player_number)
                && Objects.equals(heartbeat_interval_seconds, o.heartbeat_interval_seconds)
                && Objects.equals(can_play, o.can_play)
                && Objects.equals(players, o.players);
    }

    @Override
    public int hashCode() {
        return Objects.hash(team_id, game_id, team_template, player_number, heartbeat_interval_seconds, can_play, players);
    }

    public static final class Builder extends Message.Builder<TeamPlayAgainRes, Builder> {
        public String team_id;
        public String game_id;
        public Integer team_template;
        public Integer player_number;
        public Long heartbeat_interval_seconds;
        public Boolean can_play;
        /**
         * Starts empty, so a message built without calling players() has an empty list, never
         * null.
         */
        public List<UserInfo> players = new ArrayList<UserInfo>();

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

        public Builder team_template(Integer team_template) {
            this.team_template = team_template;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder team_template(Number team_template) {
            // intValue keeps the low 32 bits, so a long of 4294967298L is stored as 2.
            this.team_template = team_template == null ? null : team_template.intValue();
            return this;
        }

        public Builder player_number(Integer player_number) {
            this.player_number = player_number;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder player_number(Number player_number) {
            // Same narrowing: 5.6 becomes 5, and null clears the field.
            this.player_number = player_number == null ? null : player_number.intValue();
            return this;
        }

        public Builder heartbeat_interval_seconds(Long heartbeat_interval_seconds) {
            this.heartbeat_interval_seconds = heartbeat_interval_seconds;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder heartbeat_interval_seconds(Number heartbeat_interval_seconds) {
            // Stored as Long; an int argument such as 30 takes this overload and is widened to 30L
            // exactly.
            this.heartbeat_interval_seconds = heartbeat_interval_seconds == null ? null : heartbeat_interval_seconds.longValue();
            return this;
        }

        public Builder can_play(Boolean can_play) {
            this.can_play = can_play;
            return this;
        }

        public Builder players(List<UserInfo> players) {
            // The caller's list is kept by reference until build() copies it, so edits made to it
            // in between are included; null becomes a new empty list.
            this.players = players == null ? new ArrayList<UserInfo>() : players;
            return this;
        }

        @Override
        public TeamPlayAgainRes build() {
            return new TeamPlayAgainRes(this);
        }
    }
}
