/*
 * Packs seven optional values, four strings, a 64-bit integer, a flag and a room id, into an
 * immutable wire message with tags 1 to 7. A Builder is filled through fluent setters, build()
 * copies it into final fields, and newBuilder() copies them back for edited copies. ADAPTER uses
 * the annotations for encoding and decoding. None of the fields is required, and null leaves a
 * field off the wire.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameSinglePlayerGameReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameSinglePlayerGameReq extends AndroidMessage<PPkGameSinglePlayerGameReq, PPkGameSinglePlayerGameReq.Builder> {
    /**
     * The reflective adapter pairs each annotated field with the Builder's public field of the
     * same name, so renaming either alone breaks decoding.
     */
    public static final ProtoAdapter<PPkGameSinglePlayerGameReq> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameSinglePlayerGameReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar_url;

    /**
     * This is the only numeric field here. It is an INT64 varint, so small non-negative values
     * take one byte and negatives take ten.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sex;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String room_id;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean create_nx;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String source;

    public PPkGameSinglePlayerGameReq(Builder builder) {
        // No unknown fields are retained, so equality and hashing see only the seven declared
        // fields.
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
        this.nick = builder.nick;
        this.avatar_url = builder.avatar_url;
        this.sex = builder.sex;
        this.room_id = builder.room_id;
        this.create_nx = builder.create_nx;
        this.source = builder.source;
    }

    @Override
    public Builder newBuilder() {
        // The copy is by reference. Strings, Long and Boolean are immutable, so the original and
        // the new Builder cannot affect each other.
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.nick = nick;
        builder.avatar_url = avatar_url;
        builder.sex = sex;
        builder.room_id = room_id;
        builder.create_nx = create_nx;
        builder.source = source;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // This counts as a default instance only when all seven are null. For example,
        // create_nx(false) with nothing else set makes it non-default.
        return game_id == null && nick == null && avatar_url == null && sex == null && room_id == null && create_nx == null && source == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameSinglePlayerGameReq)) {
            return false;
        }
        PPkGameSinglePlayerGameReq o = (PPkGameSinglePlayerGameReq) other;
        // The class is final, so the instanceof check keeps equality symmetric. Nulls compare
        // equal through Objects.equals.
        return Objects.equals(game_id, o.game_id)
                && Objects.equals(nick, o.nick)
                && Objects.equals(avatar_url, o.avatar_url)
                && Objects.equals(sex, o.sex)
                && Objects.equals(room_id, o.room_id)
                && Objects.equals(create_nx, o.create_nx)
                && Objects.equals(source, o.source);
    }

    @Override
    public int hashCode() {
        // Objects.hash takes the same fields in the same order as equals, which keeps equal
        // instances hashing alike.
        return Objects.hash(game_id, nick, avatar_url, sex, room_id, create_nx, source);
    }

    /**
     * The public fields must keep the message's names, because the adapter writes decoded values
     * into them by reflection.
     */
    public static final class Builder extends Message.Builder<PPkGameSinglePlayerGameReq, Builder> {
        public String game_id;
        public String nick;
        public String avatar_url;
        public Long sex;
        public String room_id;
        public Boolean create_nx;
        public String source;

        public Builder() {
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder nick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder sex(Long sex) {
            this.sex = sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder sex(Number sex) {
            // An int such as 1 reaches this overload, since it cannot box to Long, and is stored
            // as 1L. Fractions are truncated.
            this.sex = sex == null ? null : sex.longValue();
            return this;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder create_nx(Boolean create_nx) {
            this.create_nx = create_nx;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        @Override
        public PPkGameSinglePlayerGameReq build() {
            // This may be called with no fields set. The Builder stays usable and can be built
            // again after further changes.
            return new PPkGameSinglePlayerGameReq(this);
        }
    }
}
