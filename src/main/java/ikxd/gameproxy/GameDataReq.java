/*
 * Carries a header and a body as raw bytes for a request, encoded through ADAPTER and nested in
 * GameProxy under tag 3. Nothing here interprets the bytes. Builder collects them, build()
 * produces the immutable message, and newBuilder() opens a copy for edits.
 */
package ikxd.gameproxy;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message GameDataReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GameDataReq extends AndroidMessage<GameDataReq, GameDataReq.Builder> {
    public static final ProtoAdapter<GameDataReq> ADAPTER = ProtoAdapter.newMessageAdapter(GameDataReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * BYTES fields are written length-delimited, so any byte content, including zero bytes, passes
     * unchanged.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString header;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString body;

    public GameDataReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // Copies references only; since ByteString is immutable, the message stays fixed after
        // build().
        this.header = builder.header;
        this.body = builder.body;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.header = header;
        builder.body = body;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // True only when both blocks are null; a header without a body already counts as set.
        return header == null && body == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GameDataReq)) {
            return false;
        }
        GameDataReq o = (GameDataReq) other;
        return Objects.equals(header, o.header)
                && Objects.equals(body, o.body);
    }

    @Override
    public int hashCode() {
        // Combines the content hashes of both ByteStrings, so equal bytes give equal hashes,
        // matching equals.
        return Objects.hash(header, body);
    }

    public static final class Builder extends Message.Builder<GameDataReq, Builder> {
        public ByteString header;
        public ByteString body;

        public Builder() {
        }

        public Builder header(ByteString header) {
            // Null is accepted and leaves the header unset.
            this.header = header;
            return this;
        }

        public Builder body(ByteString body) {
            this.body = body;
            return this;
        }

        @Override
        public GameDataReq build() {
            return new GameDataReq(this);
        }
    }
}
