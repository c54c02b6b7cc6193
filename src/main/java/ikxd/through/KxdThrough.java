/*
 * Defines an envelope message with these fields: a common.Header, a Uri value, and up to three
 * payloads (a send request, its response and a notify). The wire ADAPTER encodes it from the
 * @WireField tags. Instances are immutable: the Builder collects values, build() passes the
 * builder to the constructor, which copies each one, and newBuilder() copies them back so a
 * changed copy can be made. Nothing here ties the uri value to which payload is set, so every
 * field may be null, or all may be set together.
 */
package ikxd.through;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message KxdThrough, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class KxdThrough extends AndroidMessage<KxdThrough, KxdThrough.Builder> {
    public static final ProtoAdapter<KxdThrough> ADAPTER = ProtoAdapter.newMessageAdapter(KxdThrough.class);

    private static final long serialVersionUID = 0L;

    /**
     * Each adapter string names a static ADAPTER field that the reflective adapter resolves by
     * class name. Renaming or moving common.Header or the ikxd.through types means updating these
     * strings as well.
     */
    @WireField(tag = 1, adapter = "common.Header#ADAPTER")
    public final common.Header header;

    @WireField(tag = 2, adapter = "ikxd.through.Uri#ADAPTER")
    public final Uri uri;

    @WireField(tag = 3, adapter = "ikxd.through.SendMessageReq#ADAPTER")
    public final SendMessageReq send_message_req;

    @WireField(tag = 4, adapter = "ikxd.through.SendMessageRes#ADAPTER")
    public final SendMessageRes send_message_res;

    @WireField(tag = 5, adapter = "ikxd.through.SendMessageNotify#ADAPTER")
    public final SendMessageNotify send_message_notify;

    public KxdThrough(Builder builder) {
        // The unknown-field bytes are always ByteString.EMPTY, so a message built through this
        // constructor carries no fields with tags not declared here.
        super(ADAPTER, ByteString.EMPTY);
        this.header = builder.header;
        this.uri = builder.uri;
        this.send_message_req = builder.send_message_req;
        this.send_message_res = builder.send_message_res;
        this.send_message_notify = builder.send_message_notify;
    }

    @Override
    public Builder newBuilder() {
        // The builder receives the same field references. Because this message's fields are final,
        // later changes to the builder never affect this instance.
        Builder builder = new Builder();
        builder.header = header;
        builder.uri = uri;
        builder.send_message_req = send_message_req;
        builder.send_message_res = send_message_res;
        builder.send_message_notify = send_message_notify;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return header == null && uri == null && send_message_req == null && send_message_res == null && send_message_notify == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof KxdThrough)) {
            return false;
        }
        KxdThrough o = (KxdThrough) other;
        // Compares all five fields with null-safe equality, so two messages whose fields are unset
        // in the same places are equal. hashCode hashes the same fields in the same order to stay
        // consistent with this.
        return Objects.equals(header, o.header)
                && Objects.equals(uri, o.uri)
                && Objects.equals(send_message_req, o.send_message_req)
                && Objects.equals(send_message_res, o.send_message_res)
                && Objects.equals(send_message_notify, o.send_message_notify);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header, uri, send_message_req, send_message_res, send_message_notify);
    }

    public static final class Builder extends Message.Builder<KxdThrough, Builder> {
        public common.Header header;
        public Uri uri;
        public SendMessageReq send_message_req;
        public SendMessageRes send_message_res;
        public SendMessageNotify send_message_notify;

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

        public Builder send_message_req(SendMessageReq send_message_req) {
            this.send_message_req = send_message_req;
            return this;
        }

        public Builder send_message_res(SendMessageRes send_message_res) {
            this.send_message_res = send_message_res;
            return this;
        }

        public Builder send_message_notify(SendMessageNotify send_message_notify) {
            this.send_message_notify = send_message_notify;
            return this;
        }

        @Override
        public KxdThrough build() {
            return new KxdThrough(this);
        }
    }
}
