/*
 * Holds the room id returned for a join, encoded through ADAPTER and carried by CProxy under tag
 * 4. The Builder takes the id, build() makes the immutable message, and newBuilder() reopens it
 * for changes.
 */
package ikxd.cproxy;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message JoinRoomRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class JoinRoomRes extends AndroidMessage<JoinRoomRes, JoinRoomRes.Builder> {
    public static final ProtoAdapter<JoinRoomRes> ADAPTER = ProtoAdapter.newMessageAdapter(JoinRoomRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String room_id;

    public JoinRoomRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // Takes the builder's value as is, including null.
        this.room_id = builder.room_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // An empty string is not null, so a message with room_id "" is not treated as empty here.
        return room_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof JoinRoomRes)) {
            return false;
        }
        JoinRoomRes o = (JoinRoomRes) other;
        // Equality rests on room_id alone, and the instanceof check rejects other classes, so a
        // JoinRoomRes never equals a JoinRoomReq with the same id.
        return Objects.equals(room_id, o.room_id);
    }

    @Override
    public int hashCode() {
        // Single-field hash: an unset id gives 31.
        return Objects.hash(room_id);
    }

    public static final class Builder extends Message.Builder<JoinRoomRes, Builder> {
        public String room_id;

        public Builder() {
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        @Override
        public JoinRoomRes build() {
            return new JoinRoomRes(this);
        }
    }
}
