/*
 * Holds the reply to a team-creation request as an immutable wire message with five optional
 * fields: a game id, a team template number, the new team id, a player count and a heartbeat
 * interval in seconds. Callers collect values in the mutable Builder, freeze them with build()
 * through the constructor, and copy them back out with newBuilder() to make a changed copy. The
 * reflective ADAPTER encodes and decodes by the @WireField tags, so any field can be null when it
 * is absent.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message CreateTeamRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class CreateTeamRes extends AndroidMessage<CreateTeamRes, CreateTeamRes.Builder> {
    public static final ProtoAdapter<CreateTeamRes> ADAPTER = ProtoAdapter.newMessageAdapter(CreateTeamRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer team_template;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer player_number;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long heartbeat_interval_seconds;

    /**
     * Stores the builder's values by reference. Unknown fields are always set to empty here, so
     * only the five declared tags survive construction.
     */
    public CreateTeamRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
        this.team_template = builder.team_template;
        this.team_id = builder.team_id;
        this.player_number = builder.player_number;
        this.heartbeat_interval_seconds = builder.heartbeat_interval_seconds;
    }

    /**
     * Seeds a fresh builder with the current values, so editing the builder never alters this
     * instance.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.team_template = team_template;
        builder.team_id = team_id;
        builder.player_number = player_number;
        builder.heartbeat_interval_seconds = heartbeat_interval_seconds;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return game_id == null && team_template == null && team_id == null && player_number == null && heartbeat_interval_seconds == null;
    }

    /**
     * Compares the five fields with null-safe equality and ignores unknown fields. Two instances
     * with every field null compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CreateTeamRes)) {
            return false;
        }
        CreateTeamRes o = (CreateTeamRes) other;
        return Objects.equals(game_id, o.game_id)
                && Objects.equals(team_template, o.team_template)
                && Objects.equals(team_id, o.team_id)
                && Objects.equals(player_number, o.player_number)
                && Objects.equals(heartbeat_interval_seconds, o.heartbeat_interval_seconds);
    }

    /**
     * Objects.hash counts a null field as 0, which keeps it in step with equals so that equal
     * messages hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(game_id, team_template, team_id, player_number, heartbeat_interval_seconds);
    }

    public static final class Builder extends Message.Builder<CreateTeamRes, Builder> {
        public String game_id;
        public Integer team_template;
        public String team_id;
        public Integer player_number;
        public Long heartbeat_interval_seconds;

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
            // intValue() truncates, so a Long of 4294967297 (2^32 + 1) becomes 1, a Double of 3.9
            // becomes 3, and null stays null. An int argument binds to the Integer overload
            // instead, and so does a null literal, because Integer is the more specific type.
            this.team_template = team_template == null ? null : team_template.intValue();
            return this;
        }

        public Builder team_id(String team_id) {
            this.team_id = team_id;
            return this;
        }

        public Builder player_number(Integer player_number) {
            this.player_number = player_number;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder player_number(Number player_number) {
            // Truncates the same way as team_template. For example, 7L becomes 7, and a Long above
            // Integer.MAX_VALUE keeps only its low 32 bits.
            this.player_number = player_number == null ? null : player_number.intValue();
            return this;
        }

        public Builder heartbeat_interval_seconds(Long heartbeat_interval_seconds) {
            this.heartbeat_interval_seconds = heartbeat_interval_seconds;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder heartbeat_interval_seconds(Number heartbeat_interval_seconds) {
            // An int argument such as 30 lands here, because an int boxes to Integer, not Long,
            // and it is stored as 30L. A Long argument picks the Long overload.
            this.heartbeat_interval_seconds = heartbeat_interval_seconds == null ? null : heartbeat_interval_seconds.longValue();
            return this;
        }

        @Override
        public CreateTeamRes build() {
            // Nothing is validated, so fields left unset stay null in the built message.
            return new CreateTeamRes(this);
        }
    }
}
