/*
 * Holds three optional values, a uid, a game_id and a win_streak_count, as an immutable message.
 * Values are set on the nested Builder, copied into the final fields by the constructor, and
 * copied back out by newBuilder when one must change. ADAPTER reads the @WireField tags 1, 2 and 3
 * with their INT64 or STRING adapters to encode and decode. Any field left unset stays null rather
 * than taking a default.
 */
package ikxd.gameresult;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PKWinStreakPush, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PKWinStreakPush extends AndroidMessage<PKWinStreakPush, PKWinStreakPush.Builder> {
    /**
     * Built reflectively from this class, so the tag numbers and adapter names on the fields,
     * together with the Builder fields of the same names, are what define the encoding.
     */
    public static final ProtoAdapter<PKWinStreakPush> ADAPTER = ProtoAdapter.newMessageAdapter(PKWinStreakPush.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long win_streak_count;

    public PKWinStreakPush(Builder builder) {
        // The unknown-field set is always empty here, so tags this class does not declare are not
        // kept in the built message after a decode.
        super(ADAPTER, ByteString.EMPTY);
        this.uid = builder.uid;
        this.game_id = builder.game_id;
        this.win_streak_count = builder.win_streak_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.game_id = game_id;
        builder.win_streak_count = win_streak_count;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return uid == null && game_id == null && win_streak_count == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PKWinStreakPush)) {
            return false;
        }
        PKWinStreakPush o = (PKWinStreakPush) other;
        // Compares only the three fields, null-safely; two messages with every field null are
        // equal.
        return Objects.equals(uid, o.uid)
                && Objects.equals(game_id, o.game_id)
                && Objects.equals(win_streak_count, o.win_streak_count);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal messages hash alike.
        return Objects.hash(uid, game_id, win_streak_count);
    }

    public static final class Builder extends Message.Builder<PKWinStreakPush, Builder> {
        public Long uid;
        public String game_id;
        public Long win_streak_count;

        public Builder() {
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder uid(Number uid) {
            // An int literal such as uid(7) boxes to Integer and lands on this overload, not the
            // Long one; a Double such as 7.9 is cut to 7 by longValue.
            this.uid = uid == null ? null : uid.longValue();
            return this;
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder win_streak_count(Long win_streak_count) {
            this.win_streak_count = win_streak_count;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder win_streak_count(Number win_streak_count) {
            this.win_streak_count = win_streak_count == null ? null : win_streak_count.longValue();
            return this;
        }

        @Override
        public PKWinStreakPush build() {
            return new PKWinStreakPush(this);
        }
    }
}
