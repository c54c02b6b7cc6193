/*
 * Wraps a single nested GameResource message under tag 1 as an immutable wire message. The Builder
 * takes the resource, build() stores its reference, and newBuilder() hands that same reference
 * back. ADAPTER encodes the nested message through GameResource's own adapter.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameSinglePlayerGameRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameSinglePlayerGameRes extends AndroidMessage<PPkGameSinglePlayerGameRes, PPkGameSinglePlayerGameRes.Builder> {
    public static final ProtoAdapter<PPkGameSinglePlayerGameRes> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameSinglePlayerGameRes.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string names the static ADAPTER on GameResource, which Wire resolves by
     * reflection. The nested value is written as a length-delimited field.
     */
    @WireField(tag = 1, adapter = "ikxd.pkgame.GameResource#ADAPTER")
    public final GameResource resource;

    public PPkGameSinglePlayerGameRes(Builder builder) {
        // Unknown fields are dropped by passing ByteString.EMPTY, so only resource takes part in
        // equality.
        super(ADAPTER, ByteString.EMPTY);
        this.resource = builder.resource;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder shares the same GameResource object rather than copying it.
        builder.resource = resource;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Only the reference is checked, so a present but empty GameResource still counts as set.
        return resource == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameSinglePlayerGameRes)) {
            return false;
        }
        PPkGameSinglePlayerGameRes o = (PPkGameSinglePlayerGameRes) other;
        // The comparison delegates to GameResource.equals. Two nulls are equal.
        return Objects.equals(resource, o.resource);
    }

    @Override
    public int hashCode() {
        // With resource null, the hash is 31.
        return Objects.hash(resource);
    }

    public static final class Builder extends Message.Builder<PPkGameSinglePlayerGameRes, Builder> {
        public GameResource resource;

        public Builder() {
        }

        public Builder resource(GameResource resource) {
            this.resource = resource;
            return this;
        }

        @Override
        public PPkGameSinglePlayerGameRes build() {
            return new PPkGameSinglePlayerGameRes(this);
        }
    }
}
