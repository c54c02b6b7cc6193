/*
 * Defines an immutable protobuf message, encoded by Wire, with two optional fields: team_id and
 * target_uid. Values are set on the mutable Builder, and build() copies them into the final
 * fields. newBuilder() copies them back, so an edited copy can be made without touching the
 * original.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message ImCancelCreateTeamReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class ImCancelCreateTeamReq extends AndroidMessage<ImCancelCreateTeamReq, ImCancelCreateTeamReq.Builder> {
    public static final ProtoAdapter<ImCancelCreateTeamReq> ADAPTER = ProtoAdapter.newMessageAdapter(ImCancelCreateTeamReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long target_uid;

    public ImCancelCreateTeamReq(Builder builder) {
        // Unknown fields are always passed as empty, so the message never carries fields it does
        // not declare.
        super(ADAPTER, ByteString.EMPTY);
        this.team_id = builder.team_id;
        this.target_uid = builder.target_uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team_id = team_id;
        builder.target_uid = target_uid;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return team_id == null && target_uid == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ImCancelCreateTeamReq)) {
            return false;
        }
        ImCancelCreateTeamReq o = (ImCancelCreateTeamReq) other;
        // Compares only the declared fields, with null equal to null. Two messages with team_id
        // unset and the same target_uid are therefore equal.
        return Objects.equals(team_id, o.team_id)
                && Objects.equals(target_uid, o.target_uid);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal messages get equal hashes.
        return Objects.hash(team_id, target_uid);
    }

    public static final class Builder extends Message.Builder<ImCancelCreateTeamReq, Builder> {
        public String team_id;
        public Long target_uid;

        public Builder() {
        }

        public Builder team_id(String team_id) {
            this.team_id = team_id;
            return this;
        }

        public Builder target_uid(Long target_uid) {
            this.target_uid = target_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder target_uid(Number target_uid) {
            // Null clears the field, and any other value is narrowed with longValue, so a double
            // 2.9 becomes 2. An int argument such as target_uid(7) resolves to this overload,
            // because an int cannot box to Long, and stores 7L.
            this.target_uid = target_uid == null ? null : target_uid.longValue();
            return this;
        }

        @Override
        public ImCancelCreateTeamReq build() {
            return new ImCancelCreateTeamReq(this);
        }
    }
}
