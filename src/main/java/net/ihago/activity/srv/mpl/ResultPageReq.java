/*
 * Carries a request with a room id string and a numeric user id, encoded through a Wire adapter
 * derived from the annotated fields. Callers fill a Builder and call build() to get a fixed
 * instance; newBuilder() copies that instance back into a mutable builder for edits.
 */
package net.ihago.activity.srv.mpl;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message ResultPageReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class ResultPageReq extends AndroidMessage<ResultPageReq, ResultPageReq.Builder> {
    public static final ProtoAdapter<ResultPageReq> ADAPTER = ProtoAdapter.newMessageAdapter(ResultPageReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    public ResultPageReq(Builder builder) {
        // Unknown fields are never kept, because every instance starts with an empty ByteString
        // whatever was decoded.
        super(ADAPTER, ByteString.EMPTY);
        this.roomId = builder.roomId;
        this.uid = builder.uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomId = roomId;
        builder.uid = uid;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return roomId == null && uid == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ResultPageReq)) {
            return false;
        }
        ResultPageReq o = (ResultPageReq) other;
        return Objects.equals(roomId, o.roomId)
                && Objects.equals(uid, o.uid);
    }

    @Override
    public int hashCode() {
        // Two unset fields hash to 961: Objects.hash starts at 1 and folds 31 * h + 0 for each
        // null, giving 31 and then 961.
        return Objects.hash(roomId, uid);
    }

    public static final class Builder extends Message.Builder<ResultPageReq, Builder> {
        public String roomId;
        public Long uid;

        public Builder() {
        }

        public Builder roomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder uid(Number uid) {
            // longValue narrows or truncates, so a Double 3.9 becomes 3, and a null argument
            // clears the field.
            this.uid = uid == null ? null : uid.longValue();
            return this;
        }

        @Override
        public ResultPageReq build() {
            return new ResultPageReq(this);
        }
    }
}
