/*
 * Wraps one room exchange in a single message: a header, a Uri saying which kind it is, and slots
 * for the join and leave requests and responses. Senders fill the slots through the Builder and
 * call build(); receivers decode through ADAPTER and read the public fields. The code does not tie
 * the uri to which slot is filled, so any mix of slots can be set or left null. Callers must check
 * the uri and the matching slot themselves.
 */
package ikxd.cproxy;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message CProxy, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class CProxy extends AndroidMessage<CProxy, CProxy.Builder> {
    public static final ProtoAdapter<CProxy> ADAPTER = ProtoAdapter.newMessageAdapter(CProxy.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "common.Header#ADAPTER")
    public final common.Header header;

    /**
     * Resolved in this package, so it is ikxd.cproxy.Uri with values such as kUriJoinRoomReq, not
     * the ikxd.appweb enum of the same name.
     */
    @WireField(tag = 2, adapter = "ikxd.cproxy.Uri#ADAPTER")
    public final Uri uri;

    @WireField(tag = 3, adapter = "ikxd.cproxy.JoinRoomReq#ADAPTER")
    public final JoinRoomReq join_room_req;

    @WireField(tag = 4, adapter = "ikxd.cproxy.JoinRoomRes#ADAPTER")
    public final JoinRoomRes join_room_res;

    @WireField(tag = 5, adapter = "ikxd.cproxy.LeaveRoomReq#ADAPTER")
    public final LeaveRoomReq leave_room_req;

    @WireField(tag = 6, adapter = "ikxd.cproxy.LeaveRoomRes#ADAPTER")
    public final LeaveRoomRes leave_room_res;

    public CProxy(Builder builder) {
        // Every field is copied by reference with no check; the payload classes shown here keep
        // only final fields.
        super(ADAPTER, ByteString.EMPTY);
        this.header = builder.header;
        this.uri = builder.uri;
        this.join_room_req = builder.join_room_req;
        this.join_room_res = builder.join_room_res;
        this.leave_room_req = builder.leave_room_req;
        this.leave_room_res = builder.leave_room_res;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.header = header;
        builder.uri = uri;
        builder.join_room_req = join_room_req;
        builder.join_room_res = join_room_res;
        builder.leave_room_req = leave_room_req;
        builder.leave_room_res = leave_room_res;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Any single field set, even uri = kUriNone, makes this false, since only null counts as
        // unset.
        return header == null && uri == null && join_room_req == null && join_room_res == null && leave_room_req == null && leave_room_res == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CProxy)) {
            return false;
        }
        CProxy o = (CProxy) other;
        // Compares nested payloads through their own equals, so two envelopes match when each slot
        // holds an equal message or both are null.
        return Objects.equals(header, o.header)
                && Objects.equals(uri, o.uri)
                && Objects.equals(join_room_req, o.join_room_req)
                && Objects.equals(join_room_res, o.join_room_res)
                && Objects.equals(leave_room_req, o.leave_room_req)
                && Objects.equals(leave_room_res, o.leave_room_res);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header, uri, join_room_req, join_room_res, leave_room_req, leave_room_res);
    }

    /**
     * Public fields allow direct assignment as well as the fluent setters; both lead to the same
     * result at build().
     */
    public static final class Builder extends Message.Builder<CProxy, Builder> {
        public common.Header header;
        public Uri uri;
        public JoinRoomReq join_room_req;
        public JoinRoomRes join_room_res;
        public LeaveRoomReq leave_room_req;
        public LeaveRoomRes leave_room_res;

        public Builder() {
        }

        public Builder header(common.Header header) {
            this.header = header;
            return this;
        }

        public Builder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder join_room_req(JoinRoomReq join_room_req) {
            this.join_room_req = join_room_req;
            return this;
        }

        public Builder join_room_res(JoinRoomRes join_room_res) {
            this.join_room_res = join_room_res;
            return this;
        }

        public Builder leave_room_req(LeaveRoomReq leave_room_req) {
            this.leave_room_req = leave_room_req;
            return this;
        }

        public Builder leave_room_res(LeaveRoomRes leave_room_res) {
            this.leave_room_res = leave_room_res;
            return this;
        }

        @Override
        public CProxy build() {
            return new CProxy(this);
        }
    }
}
