/*
 * Defines an empty request with no fields, so all instances encode to nothing, compare equal and
 * share hash 0.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Protocol message TeamGetTeamInfoReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamGetTeamInfoReq extends AndroidMessage<TeamGetTeamInfoReq, TeamGetTeamInfoReq.Builder> {
    public static final ProtoAdapter<TeamGetTeamInfoReq> ADAPTER = ProtoAdapter.newMessageAdapter(TeamGetTeamInfoReq.class);

    private static final long serialVersionUID = 0L;

    public TeamGetTeamInfoReq(Builder builder) {
        // Nothing is copied from the Builder because it holds no fields, and unknown fields are
        // always empty.
        super(ADAPTER, ByteString.EMPTY);

    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();

        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // This always returns true, since there is no field that could hold a value.
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamGetTeamInfoReq)) {
            return false;
        }
        TeamGetTeamInfoReq o = (TeamGetTeamInfoReq) other;
        // Any two instances are equal once the type matches, which is consistent with the constant
        // hashCode.
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * The Builder has no setters, so every build gives an interchangeable empty request.
     */
    public static final class Builder extends Message.Builder<TeamGetTeamInfoReq, Builder> {

        public Builder() {
        }

        @Override
        public TeamGetTeamInfoReq build() {
            return new TeamGetTeamInfoReq(this);
        }
    }
}
