/*
 * Defines a request message with no fields, so every instance is empty, all instances are equal
 * and all hash to 0.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * Protocol message TeamGetGameInfoReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamGetGameInfoReq extends AndroidMessage<TeamGetGameInfoReq, TeamGetGameInfoReq.Builder> {
    public static final ProtoAdapter<TeamGetGameInfoReq> ADAPTER = ProtoAdapter.newMessageAdapter(TeamGetGameInfoReq.class);

    private static final long serialVersionUID = 0L;

    public TeamGetGameInfoReq(Builder builder) {
        // There are no fields to copy, and unknown fields are always empty.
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
        // This is always true because the message has no field that could be set.
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamGetGameInfoReq)) {
            return false;
        }
        TeamGetGameInfoReq o = (TeamGetGameInfoReq) other;
        // Any two instances are equal, which agrees with the constant hashCode of 0 and keeps the
        // equals and hashCode contract.
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * The Builder holds no state, so build always yields an equivalent empty message.
     */
    public static final class Builder extends Message.Builder<TeamGetGameInfoReq, Builder> {

        public Builder() {
        }

        @Override
        public TeamGetGameInfoReq build() {
            return new TeamGetGameInfoReq(this);
        }
    }
}
