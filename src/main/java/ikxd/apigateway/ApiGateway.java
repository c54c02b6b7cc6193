/*
 * Wraps one gateway exchange in an envelope: a common Header, a Uri tag, and slots for the friends
 * request and response. ADAPTER nests Header.ADAPTER and each payload adapter, found through the
 * class#field names in the annotations. Nothing here ties uri to the payload that is set. A
 * message may carry both payloads, one or none, so readers must check which slot is non-null.
 */
package ikxd.apigateway;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message ApiGateway, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class ApiGateway extends AndroidMessage<ApiGateway, ApiGateway.Builder> {
    public static final ProtoAdapter<ApiGateway> ADAPTER = ProtoAdapter.newMessageAdapter(ApiGateway.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "common.Header#ADAPTER")
    public final common.Header header;

    /**
     * Encoded as the constant's getValue() number; for example, kUriGetHFAFriendsReq is written as
     * 1.
     */
    @WireField(tag = 2, adapter = "ikxd.apigateway.Uri#ADAPTER")
    public final Uri uri;

    @WireField(tag = 3, adapter = "ikxd.apigateway.GetHFAFriendsReq#ADAPTER")
    public final GetHFAFriendsReq get_hfa_friends_req;

    @WireField(tag = 4, adapter = "ikxd.apigateway.GetHFAFriendsRes#ADAPTER")
    public final GetHFAFriendsRes get_hfa_friends_res;

    public ApiGateway(Builder builder) {
        // Payloads are stored by reference, with no check that any slot is filled, so an envelope
        // with every field null still builds.
        super(ADAPTER, ByteString.EMPTY);
        this.header = builder.header;
        this.uri = builder.uri;
        this.get_hfa_friends_req = builder.get_hfa_friends_req;
        this.get_hfa_friends_res = builder.get_hfa_friends_res;
    }

    @Override
    public Builder newBuilder() {
        // This is a shallow copy: the new builder points at the same Header and payload objects,
        // which have only final fields.
        Builder builder = new Builder();
        builder.header = header;
        builder.uri = uri;
        builder.get_hfa_friends_req = get_hfa_friends_req;
        builder.get_hfa_friends_res = get_hfa_friends_res;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Only null slots count here. A present but empty payload, such as a GetHFAFriendsReq with
        // no limit, still makes this false.
        return header == null && uri == null && get_hfa_friends_req == null && get_hfa_friends_res == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ApiGateway)) {
            return false;
        }
        ApiGateway o = (ApiGateway) other;
        // Nested messages are compared by their own equals, so two envelopes whose payloads were
        // built separately but hold equal values are equal.
        return Objects.equals(header, o.header)
                && Objects.equals(uri, o.uri)
                && Objects.equals(get_hfa_friends_req, o.get_hfa_friends_req)
                && Objects.equals(get_hfa_friends_res, o.get_hfa_friends_res);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header, uri, get_hfa_friends_req, get_hfa_friends_res);
    }

    public static final class Builder extends Message.Builder<ApiGateway, Builder> {
        public common.Header header;
        public Uri uri;
        public GetHFAFriendsReq get_hfa_friends_req;
        public GetHFAFriendsRes get_hfa_friends_res;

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

        public Builder get_hfa_friends_req(GetHFAFriendsReq get_hfa_friends_req) {
            this.get_hfa_friends_req = get_hfa_friends_req;
            return this;
        }

        public Builder get_hfa_friends_res(GetHFAFriendsRes get_hfa_friends_res) {
            this.get_hfa_friends_res = get_hfa_friends_res;
            return this;
        }

        @Override
        public ApiGateway build() {
            return new ApiGateway(this);
        }
    }
}
