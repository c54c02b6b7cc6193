/*
 * Represents an immutable response message with an optional string at tag 1 and an optional int32
 * at tag 2. The Builder gathers values and build() copies them into final fields, while
 * newBuilder() returns a builder preloaded with the same values. ADAPTER handles the wire form by
 * reflecting on the annotations and setting the builder fields of matching names.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message TeamImInviteAcceptRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamImInviteAcceptRes extends AndroidMessage<TeamImInviteAcceptRes, TeamImInviteAcceptRes.Builder> {
    public static final ProtoAdapter<TeamImInviteAcceptRes> ADAPTER = ProtoAdapter.newMessageAdapter(TeamImInviteAcceptRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    /**
     * Null means the tag was absent, which is not the same as 0. Under INT32, a negative value
     * encodes as a ten-byte varint.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer team_template;

    public TeamImInviteAcceptRes(Builder builder) {
        // No unknown fields are kept, so only these two tags survive a decode and re-encode round
        // trip.
        super(ADAPTER, ByteString.EMPTY);
        this.team_id = builder.team_id;
        this.team_template = builder.team_template;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team_id = team_id;
        builder.team_template = team_template;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A message with team_template set to 0 is not a default instance here, because only null
        // counts as unset.
        return team_id == null && team_template == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamImInviteAcceptRes)) {
            return false;
        }
        TeamImInviteAcceptRes o = (TeamImInviteAcceptRes) other;
        return Objects.equals(team_id, o.team_id)
                && Objects.equals(team_template, o.team_template);
    }

    @Override
    public int hashCode() {
        return Objects.hash(team_id, team_template);
    }

    public static final class Builder extends Message.Builder<TeamImInviteAcceptRes, Builder> {
        public String team_id;
        public Integer team_template;

        public Builder() {
        }

        public Builder team_id(String team_id) {
            this.team_id = team_id;
            return this;
        }

        /**
         * Chosen for Integer arguments and plain ints. Other Number types go to the overload
         * below.
         */
        public Builder team_template(Integer team_template) {
            this.team_template = team_template;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder team_template(Number team_template) {
            // Narrows with intValue, so a Long of 4294967297 gives 1.
            this.team_template = team_template == null ? null : team_template.intValue();
            return this;
        }

        @Override
        public TeamImInviteAcceptRes build() {
            return new TeamImInviteAcceptRes(this);
        }
    }
}
