/*
 * Describes one participant's result row: a numeric user id, nickname and avatar strings, and
 * three integer values for score, rank and reward. All six fields are optional boxed values, where
 * null means not set. The message is built once from a Builder whose Number overloads let callers
 * pass any numeric type. equals and hashCode cover every field, so two rows match only when all
 * six agree, including which of them are unset.
 */
package net.ihago.activity.srv.mpl;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message SingleResult, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class SingleResult extends AndroidMessage<SingleResult, SingleResult.Builder> {
    public static final ProtoAdapter<SingleResult> ADAPTER = ProtoAdapter.newMessageAdapter(SingleResult.class);

    private static final long serialVersionUID = 0L;

    /**
     * The reflective ADAPTER reads the tag and adapter pair on each field. The three counters use
     * INT32, so they hold Java int range only, while uid uses INT64.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer score;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer rank;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer reward;

    public SingleResult(Builder builder) {
        // Fields are copied as they are, so a builder with nothing set yields an instance whose
        // __isDefaultInstance() is true.
        super(ADAPTER, ByteString.EMPTY);
        this.uid = builder.uid;
        this.nick = builder.nick;
        this.avatar = builder.avatar;
        this.score = builder.score;
        this.rank = builder.rank;
        this.reward = builder.reward;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.nick = nick;
        builder.avatar = avatar;
        builder.score = score;
        builder.rank = rank;
        builder.reward = reward;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A score, rank or reward of 0 still counts as set, because only null means unset.
        return uid == null && nick == null && avatar == null && score == null && rank == null && reward == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SingleResult)) {
            return false;
        }
        SingleResult o = (SingleResult) other;
        return Objects.equals(uid, o.uid)
                && Objects.equals(nick, o.nick)
                && Objects.equals(avatar, o.avatar)
                && Objects.equals(score, o.score)
                && Objects.equals(rank, o.rank)
                && Objects.equals(reward, o.reward);
    }

    @Override
    public int hashCode() {
        // Hashes the six fields in the same order that equals compares them, so equal rows always
        // get equal hashes.
        return Objects.hash(uid, nick, avatar, score, rank, reward);
    }

    public static final class Builder extends Message.Builder<SingleResult, Builder> {
        public Long uid;
        public String nick;
        public String avatar;
        public Integer score;
        public Integer rank;
        public Integer reward;

        public Builder() {
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder uid(Number uid) {
            // longValue discards any fraction, so 7.8 is stored as 7.
            this.uid = uid == null ? null : uid.longValue();
            return this;
        }

        public Builder nick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder score(Integer score) {
            this.score = score;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder score(Number score) {
            // intValue keeps only the low 32 bits of a long, so 4294967297L (2^32 + 1) is stored
            // as 1 and 2147483648L as -2147483648.
            this.score = score == null ? null : score.intValue();
            return this;
        }

        public Builder rank(Integer rank) {
            this.rank = rank;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder rank(Number rank) {
            // Narrows the same way as score(Number): a long past int range wraps instead of
            // failing.
            this.rank = rank == null ? null : rank.intValue();
            return this;
        }

        public Builder reward(Integer reward) {
            this.reward = reward;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder reward(Number reward) {
            // Narrows the same way as score(Number), and a null argument clears the field instead
            // of throwing.
            this.reward = reward == null ? null : reward.intValue();
            return this;
        }

        @Override
        public SingleResult build() {
            return new SingleResult(this);
        }
    }
}
