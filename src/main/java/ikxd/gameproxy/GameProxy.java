/*
 * Wraps one game data exchange: a header, a Uri naming its kind, and slots for the request,
 * response and notify payloads, each holding raw header and body bytes. Callers fill the slots
 * through the Builder and call build(); incoming bytes go through ADAPTER and are read from the
 * public fields. Nothing in the class ties uri to which slot is set. Readers must check the uri
 * and the matching slot, which may be null.
 */
package ikxd.gameproxy;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message GameProxy, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GameProxy extends AndroidMessage<GameProxy, GameProxy.Builder> {
    public static final ProtoAdapter<GameProxy> ADAPTER = ProtoAdapter.newMessageAdapter(GameProxy.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "common.Header#ADAPTER")
    public final common.Header header;

    /**
     * Resolves to ikxd.gameproxy.Uri, the enum in this package, not the same-named enums in appweb
     * or cproxy.
     */
    @WireField(tag = 2, adapter = "ikxd.gameproxy.Uri#ADAPTER")
    public final Uri uri;

    /**
     * Each payload is encoded by its own class's ADAPTER as a nested message under its tag.
     */
    @WireField(tag = 3, adapter = "ikxd.gameproxy.GameDataReq#ADAPTER")
    public final GameDataReq game_data_req;

    @WireField(tag = 4, adapter = "ikxd.gameproxy.GameDataRes#ADAPTER")
    public final GameDataRes game_data_res;

    @WireField(tag = 5, adapter = "ikxd.gameproxy.GameDataNotify#ADAPTER")
    public final GameDataNotify game_data_notify;

    public GameProxy(Builder builder) {
        // Every field is taken by reference; the payload classes shown keep only final fields.
        super(ADAPTER, ByteString.EMPTY);
        this.header = builder.header;
        this.uri = builder.uri;
        this.game_data_req = builder.game_data_req;
        this.game_data_res = builder.game_data_res;
        this.game_data_notify = builder.game_data_notify;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.header = header;
        builder.uri = uri;
        builder.game_data_req = game_data_req;
        builder.game_data_res = game_data_res;
        builder.game_data_notify = game_data_notify;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // False as soon as any slot or the uri is non-null, so a message with only a header is not
        // empty.
        return header == null && uri == null && game_data_req == null && game_data_res == null && game_data_notify == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GameProxy)) {
            return false;
        }
        GameProxy o = (GameProxy) other;
        // Nested payloads compare through their own equals, which in turn compare byte content.
        return Objects.equals(header, o.header)
                && Objects.equals(uri, o.uri)
                && Objects.equals(game_data_req, o.game_data_req)
                && Objects.equals(game_data_res, o.game_data_res)
                && Objects.equals(game_data_notify, o.game_data_notify);
    }

    @Override
    public int hashCode() {
        // Hashes all five fields in this order; nested payload hashes come from their own
        // hashCode.
        return Objects.hash(header, uri, game_data_req, game_data_res, game_data_notify);
    }

    /**
     * Public fields may be set directly or through the setters; build() takes whatever is present
     * at that moment, with no check.
     */
    public static final class Builder extends Message.Builder<GameProxy, Builder> {
        public common.Header header;
        public Uri uri;
        public GameDataReq game_data_req;
        public GameDataRes game_data_res;
        public GameDataNotify game_data_notify;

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

        public Builder game_data_req(GameDataReq game_data_req) {
            this.game_data_req = game_data_req;
            return this;
        }

        public Builder game_data_res(GameDataRes game_data_res) {
            this.game_data_res = game_data_res;
            return this;
        }

        public Builder game_data_notify(GameDataNotify game_data_notify) {
            this.game_data_notify = game_data_notify;
            return this;
        }

        @Override
        public GameProxy build() {
            return new GameProxy(this);
        }
    }
}
