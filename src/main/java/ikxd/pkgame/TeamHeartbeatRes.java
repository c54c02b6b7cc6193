/*
 * Defines an immutable wire message that holds one optional string at tag 1. Callers build it
 * through the nested Builder, and the reflective ADAPTER encodes and decodes it. To decode, the
 * adapter reads the @WireField annotation, fills the builder field of the same name and calls
 * build(). The message field, the builder field and the setter must therefore keep matching names.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message TeamHeartbeatRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamHeartbeatRes extends AndroidMessage<TeamHeartbeatRes, TeamHeartbeatRes.Builder> {
    /**
     * Built once when the class loads, from the annotations. Only the tag number goes on the wire,
     * so renumbering the tag changes the encoding while renaming the field does not.
     */
    public static final ProtoAdapter<TeamHeartbeatRes> ADAPTER = ProtoAdapter.newMessageAdapter(TeamHeartbeatRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    public TeamHeartbeatRes(Builder builder) {
        // Unknown fields are always empty here. Anything the builder collected beyond team_id is
        // dropped and is not re-encoded.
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
        return team_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamHeartbeatRes)) {
            return false;
        }
        TeamHeartbeatRes o = (TeamHeartbeatRes) other;
        return Objects.equals(team_id, o.team_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(team_id);
    }

    public static final class Builder extends Message.Builder<TeamHeartbeatRes, Builder> {
        public String team_id;

        public Builder() {
        }

        public Builder team_id(String team_id) {
            this.team_id = team_id;
            return this;
        }

        @Override
        public TeamHeartbeatRes build() {
            return new TeamHeartbeatRes(this);
        }
    }
}
