/*
 * Defines an immutable request that holds a single optional string at tag 1. It is created through
 * its Builder and converted to and from bytes by the reflective ADAPTER. The adapter fills the
 * builder's team_id by name and then calls build(), so renaming either field breaks decoding.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message TeamMatchCancelReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamMatchCancelReq extends AndroidMessage<TeamMatchCancelReq, TeamMatchCancelReq.Builder> {
    public static final ProtoAdapter<TeamMatchCancelReq> ADAPTER = ProtoAdapter.newMessageAdapter(TeamMatchCancelReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    public TeamMatchCancelReq(Builder builder) {
        // Unknown fields are not carried over, so the message holds only team_id.
        super(ADAPTER, ByteString.EMPTY);
        this.team_id = builder.team_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team_id = team_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // An empty string still counts as set. Only null is treated as absent and left out of the
        // encoding.
        return team_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamMatchCancelReq)) {
            return false;
        }
        TeamMatchCancelReq o = (TeamMatchCancelReq) other;
        // Plain string equality with nulls allowed, so two messages without a team_id are equal.
        return Objects.equals(team_id, o.team_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(team_id);
    }

    public static final class Builder extends Message.Builder<TeamMatchCancelReq, Builder> {
        public String team_id;

        public Builder() {
        }

        /**
         * Returns this so that calls can chain before build().
         */
        public Builder team_id(String team_id) {
            this.team_id = team_id;
            return this;
        }

        @Override
        public TeamMatchCancelReq build() {
            return new TeamMatchCancelReq(this);
        }
    }
}
