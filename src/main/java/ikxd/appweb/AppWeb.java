/*
 * Wraps messages passed between the app and a web side in an envelope. The envelope holds a common
 * Header, a Uri, slots for requests and responses toward the server and the web, and a
 * notification toward the web. ADAPTER encodes each slot through the adapter named in its
 * annotation. Nothing here ties uri to the slot that is filled, so several slots may be set at
 * once and readers must check each one for null.
 */
package ikxd.appweb;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message AppWeb, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class AppWeb extends AndroidMessage<AppWeb, AppWeb.Builder> {
    public static final ProtoAdapter<AppWeb> ADAPTER = ProtoAdapter.newMessageAdapter(AppWeb.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "common.Header#ADAPTER")
    public final common.Header header;

    /**
     * The simple name Uri resolves within ikxd.appweb. This field and ApiGateway.uri are therefore
     * different types, even though both are spelled Uri.
     */
    @WireField(tag = 2, adapter = "ikxd.appweb.Uri#ADAPTER")
    public final Uri uri;

    @WireField(tag = 3, adapter = "ikxd.appweb.TransMsgToServerReq#ADAPTER")
    public final TransMsgToServerReq trans_msg_to_server_req;

    @WireField(tag = 4, adapter = "ikxd.appweb.TransMsgToServerRes#ADAPTER")
    public final TransMsgToServerRes trans_msg_to_server_res;

    @WireField(tag = 5, adapter = "ikxd.appweb.TransMsgToWebReq#ADAPTER")
    public final TransMsgToWebReq trans_msg_to_web_req;

    @WireField(tag = 6, adapter = "ikxd.appweb.TransMsgToWebRes#ADAPTER")
    public final TransMsgToWebRes trans_msg_to_web_res;

    @WireField(tag = 7, adapter = "ikxd.appweb.TransMsgToWebNotify#ADAPTER")
    public final TransMsgToWebNotify trans_msg_to_web_notify;

    public AppWeb(Builder builder) {
        // Slots are stored by reference, with no check that any is set, so an envelope with every
        // slot null still builds.
        super(ADAPTER, ByteString.EMPTY);
        this.header = builder.header;
        this.uri = builder.uri;
        this.trans_msg_to_server_req = builder.trans_msg_to_server_req;
        this.trans_msg_to_server_res = builder.trans_msg_to_server_res;
        this.trans_msg_to_web_req = builder.trans_msg_to_web_req;
        this.trans_msg_to_web_res = builder.trans_msg_to_web_res;
        this.trans_msg_to_web_notify = builder.trans_msg_to_web_notify;
    }

    @Override
    public Builder newBuilder() {
        // Copies the seven references, so changing one slot on the builder leaves the original
        // envelope as it was.
        Builder builder = new Builder();
        builder.header = header;
        builder.uri = uri;
        builder.trans_msg_to_server_req = trans_msg_to_server_req;
        builder.trans_msg_to_server_res = trans_msg_to_server_res;
        builder.trans_msg_to_web_req = trans_msg_to_web_req;
        builder.trans_msg_to_web_res = trans_msg_to_web_res;
        builder.trans_msg_to_web_notify = trans_msg_to_web_notify;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Tests only for null, so a header that is present but has all its fields unset still
        // makes this false.
        return header == null && uri == null && trans_msg_to_server_req == null && trans_msg_to_server_res == null && trans_msg_to_web_req == null && trans_msg_to_web_res == null && trans_msg_to_web_notify == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AppWeb)) {
            return false;
        }
        AppWeb o = (AppWeb) other;
        // All seven slots take part, including header. Two envelopes with the same payload but
        // different seqid values in their headers are unequal.
        return Objects.equals(header, o.header)
                && Objects.equals(uri, o.uri)
                && Objects.equals(trans_msg_to_server_req, o.trans_msg_to_server_req)
                && Objects.equals(trans_msg_to_server_res, o.trans_msg_to_server_res)
                && Objects.equals(trans_msg_to_web_req, o.trans_msg_to_web_req)
                && Objects.equals(trans_msg_to_web_res, o.trans_msg_to_web_res)
                && Objects.equals(trans_msg_to_web_notify, o.trans_msg_to_web_notify);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven slots in the same order as equals, and nested messages contribute
        // their own hashCode.
        return Objects.hash(header, uri, trans_msg_to_server_req, trans_msg_to_server_res, trans_msg_to_web_req, trans_msg_to_web_res, trans_msg_to_web_notify);
    }

    public static final class Builder extends Message.Builder<AppWeb, Builder> {
        public common.Header header;
        public Uri uri;
        public TransMsgToServerReq trans_msg_to_server_req;
        public TransMsgToServerRes trans_msg_to_server_res;
        public TransMsgToWebReq trans_msg_to_web_req;
        public TransMsgToWebRes trans_msg_to_web_res;
        public TransMsgToWebNotify trans_msg_to_web_notify;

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

        public Builder trans_msg_to_server_req(TransMsgToServerReq trans_msg_to_server_req) {
            this.trans_msg_to_server_req = trans_msg_to_server_req;
            return this;
        }

        public Builder trans_msg_to_server_res(TransMsgToServerRes trans_msg_to_server_res) {
            this.trans_msg_to_server_res = trans_msg_to_server_res;
            return this;
        }

        public Builder trans_msg_to_web_req(TransMsgToWebReq trans_msg_to_web_req) {
            this.trans_msg_to_web_req = trans_msg_to_web_req;
            return this;
        }

        public Builder trans_msg_to_web_res(TransMsgToWebRes trans_msg_to_web_res) {
            this.trans_msg_to_web_res = trans_msg_to_web_res;
            return this;
        }

        public Builder trans_msg_to_web_notify(TransMsgToWebNotify trans_msg_to_web_notify) {
            this.trans_msg_to_web_notify = trans_msg_to_web_notify;
            return this;
        }

        @Override
        public AppWeb build() {
            return new AppWeb(this);
        }
    }
}
