/*
 * Bundles the fields the code names roomId, token, url and info_payload into one immutable wire
 * message: three strings and a byte string. Values go in through the Builder, come out through
 * newBuilder(), and cross the wire through the reflective ADAPTER, keyed by the four tags.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message GameResource, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GameResource extends AndroidMessage<GameResource, GameResource.Builder> {
    public static final ProtoAdapter<GameResource> ADAPTER = ProtoAdapter.newMessageAdapter(GameResource.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomId;

    /**
     * Kept as an okio ByteString, which is immutable, so the builder and the message can share the
     * same instance without copying. The BYTES adapter writes it length-prefixed.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString token;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String info_payload;

    /**
     * Stores the token reference from the builder as it is. Because a ByteString cannot change,
     * the message stays fixed even if the builder is reused.
     */
    public GameResource(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.roomId = builder.roomId;
        this.token = builder.token;
        this.url = builder.url;
        this.info_payload = builder.info_payload;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomId = roomId;
        builder.token = token;
        builder.url = url;
        builder.info_payload = info_payload;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return roomId == null && token == null && url == null && info_payload == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GameResource)) {
            return false;
        }
        GameResource o = (GameResource) other;
        // ByteString equality compares contents, so two tokens with the same bytes match even when
        // they are different objects.
        return Objects.equals(roomId, o.roomId)
                && Objects.equals(token, o.token)
                && Objects.equals(url, o.url)
                && Objects.equals(info_payload, o.info_payload);
    }

    @Override
    public int hashCode() {
        // Hashes the token by its content as well, which keeps hashCode consistent with equals.
        return Objects.hash(roomId, token, url, info_payload);
    }

    public static final class Builder extends Message.Builder<GameResource, Builder> {
        public String roomId;
        public ByteString token;
        public String url;
        public String info_payload;

        public Builder() {
        }

        public Builder roomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder token(ByteString token) {
            this.token = token;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder info_payload(String info_payload) {
            this.info_payload = info_payload;
            return this;
        }

        @Override
        public GameResource build() {
            return new GameResource(this);
        }
    }
}
