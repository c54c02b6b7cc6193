/*
 * Holds a team_id string and an is_gold flag as an immutable message. Callers set values on the
 * Builder, and build() passes the builder to the constructor, which copies both into final fields.
 * newBuilder() runs the other way, so an existing message can be copied and edited. ADAPTER
 * encodes and decodes using tag 1 for the string and tag 2 for the bool, and equals and hashCode
 * compare the same two fields.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message TeamMatchRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamMatchRes extends AndroidMessage<TeamMatchRes, TeamMatchRes.Builder> {
    public static final ProtoAdapter<TeamMatchRes> ADAPTER = ProtoAdapter.newMessageAdapter(TeamMatchRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    public TeamMatchRes(Builder builder) {
        // The unknown-field bytes are always empty, so a message built here carries nothing beyond
        // team_id and is_gold.
        super(ADAPTER, ByteString.EMPTY);
        this.team_id = builder.team_id;
        this.is_gold = builder.is_gold;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team_id = team_id;
        builder.is_gold = is_gold;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Only null is tested, so Boolean.FALSE or an empty team_id still counts as set and makes
        // this return false.
        return team_id == null && is_gold == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamMatchRes)) {
            return false;
        }
        TeamMatchRes o = (TeamMatchRes) other;
        // Both comparisons are null-safe, so two messages with both fields unset are equal.
        return Objects.equals(team_id, o.team_id)
                && Objects.equals(is_gold, o.is_gold);
    }

    @Override
    public int hashCode() {
        return Objects.hash(team_id, is_gold);
    }

    public static final class Builder extends Message.Builder<TeamMatchRes, Builder> {
        public String team_id;
        public Boolean is_gold;

        public Builder() {
        }

        public Builder team_id(String team_id) {
            this.team_id = team_id;
            return this;
        }

        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        @Override
        public TeamMatchRes build() {
            return new TeamMatchRes(this);
        }
    }
}
