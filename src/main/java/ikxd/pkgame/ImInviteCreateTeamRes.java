/*
 * Defines an immutable protobuf message, encoded by Wire, with three optional fields: game_id,
 * team_template and team_id. The Builder collects values, build() copies them into the final
 * fields, and newBuilder() copies them back so a new instance can be edited.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message ImInviteCreateTeamRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class ImInviteCreateTeamRes extends AndroidMessage<ImInviteCreateTeamRes, ImInviteCreateTeamRes.Builder> {
    public static final ProtoAdapter<ImInviteCreateTeamRes> ADAPTER = ProtoAdapter.newMessageAdapter(ImInviteCreateTeamRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer team_template;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    public ImInviteCreateTeamRes(Builder builder) {
        // Unknown fields are fixed to empty, so only the three declared fields reach the message.
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
        this.team_template = builder.team_template;
        this.team_id = builder.team_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.team_template = team_template;
        builder.team_id = team_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Returns true only when all three fields are unset. Any single non-null value, even a
        // team_template of 0, yields false.
        return game_id == null && team_template == null && team_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ImInviteCreateTeamRes)) {
            return false;
        }
        ImInviteCreateTeamRes o = (ImInviteCreateTeamRes) other;
        // Compares each declared field with Objects.equals, so null matches only null.
        return Objects.equals(game_id, o.game_id)
                && Objects.equals(team_template, o.team_template)
                && Objects.equals(team_id, o.team_id);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal messages hash the same.
        return Objects.hash(game_id, team_template, team_id);
    }

    public static final class Builder extends Message.Builder<ImInviteCreateTeamRes, Builder> {
        public String game_id;
        public Integer team_template;
        public String team_id;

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
            // intValue truncates, so a long 4294967298 keeps only its low 32 bits and is stored as
            // 2. A plain int call such as team_template(5) picks the Integer overload instead.
            this.team_template = team_template == null ? null : team_template.intValue();
            return this;
        }

        public Builder team_id(String team_id) {
            this.team_id = team_id;
            return this;
        }

        @Override
        public ImInviteCreateTeamRes build() {
            return new ImInviteCreateTeamRes(this);
        }
    }
}
