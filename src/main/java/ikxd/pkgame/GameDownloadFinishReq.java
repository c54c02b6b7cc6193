/*
 * Carries a request reporting that a game download has finished, identified by an invite id, a
 * game id and a numeric game version, as an immutable wire message. Callers fill the Builder, call
 * build() to freeze it, and use newBuilder() to derive a changed copy. ADAPTER handles the wire
 * form through the three tagged fields.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message GameDownloadFinishReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GameDownloadFinishReq extends AndroidMessage<GameDownloadFinishReq, GameDownloadFinishReq.Builder> {
    public static final ProtoAdapter<GameDownloadFinishReq> ADAPTER = ProtoAdapter.newMessageAdapter(GameDownloadFinishReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String invite_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    /**
     * Encoded as a signed 64-bit varint. In this object, null (unset) and 0L are distinct values,
     * and they compare unequal in equals.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    /**
     * Only the three declared fields are kept, because the message always starts with no unknown
     * fields.
     */
    public GameDownloadFinishReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.invite_id = builder.invite_id;
        this.game_id = builder.game_id;
        this.game_ver = builder.game_ver;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.invite_id = invite_id;
        builder.game_id = game_id;
        builder.game_ver = game_ver;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return invite_id == null && game_id == null && game_ver == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GameDownloadFinishReq)) {
            return false;
        }
        // All three fields must match, and a null matches only a null, so a request with game_ver
        // set never equals one without it.
        GameDownloadFinishReq o = (GameDownloadFinishReq) other;
        return Objects.equals(invite_id, o.invite_id)
                && Objects.equals(game_id, o.game_id)
                && Objects.equals(game_ver, o.game_ver);
    }

    @Override
    public int hashCode() {
        return Objects.hash(invite_id, game_id, game_ver);
    }

    public static final class Builder extends Message.Builder<GameDownloadFinishReq, Builder> {
        public String invite_id;
        public String game_id;
        public Long game_ver;

        public Builder() {
        }

        public Builder invite_id(String invite_id) {
            this.invite_id = invite_id;
            return this;
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder game_ver(Long game_ver) {
            this.game_ver = game_ver;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_ver(Number game_ver) {
            // A Long passes through unchanged. An Integer 3 becomes 3L, and a Double 2.7 becomes
            // 2L, because longValue() truncates.
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        @Override
        public GameDownloadFinishReq build() {
            // Reads the builder's state at this moment, so later changes to the builder do not
            // affect the built message.
            return new GameDownloadFinishReq(this);
        }
    }
}
