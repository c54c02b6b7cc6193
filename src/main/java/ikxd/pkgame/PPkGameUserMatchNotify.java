/*
 * Immutable thirteen-field message mixing strings, flags, 64-bit numbers and one nested
 * GameResource; every field is optional, and null means unset. Values enter through the Builder's
 * setters, build() copies them into final fields in one pass, and newBuilder() copies them back,
 * so both must list the same fields. ADAPTER reads the @WireField tags by reflection to encode and
 * decode, and equals and hashCode cover the same thirteen fields.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameUserMatchNotify, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameUserMatchNotify extends AndroidMessage<PPkGameUserMatchNotify, PPkGameUserMatchNotify.Builder> {
    public static final ProtoAdapter<PPkGameUserMatchNotify> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameUserMatchNotify.class);

    private static final long serialVersionUID = 0L;

    /**
     * The STRING adapter writes UTF-8; a null game_id omits the tag, while an empty string is
     * still written as a zero-length field.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    /**
     * The nested message is encoded with the adapter this string names; the constructor and
     * newBuilder() pass the GameResource reference along unchanged rather than copying it.
     */
    @WireField(tag = 2, adapter = "ikxd.pkgame.GameResource#ADAPTER")
    public final GameResource resource;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean ai;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar_url;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sex;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String tips;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    /**
     * Tag 9 is the one camelCase name here, and the reflective adapter looks up the Builder field
     * by this exact spelling, so both spellings must change together.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String matchTips;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String match_rule;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String recom_reason;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long reason_type;

    /**
     * Adding a field means updating this constructor, newBuilder(), __isDefaultInstance(),
     * equals() and hashCode() together; otherwise copies and comparisons silently leave it out.
     */
    public PPkGameUserMatchNotify(Builder builder) {
        // Unknown tags read while decoding are dropped here, so re-encoding sends tags 1 to 13
        // alone.
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
        this.resource = builder.resource;
        this.ai = builder.ai;
        this.avatar_url = builder.avatar_url;
        this.nick = builder.nick;
        this.sex = builder.sex;
        this.tips = builder.tips;
        this.uid = builder.uid;
        this.matchTips = builder.matchTips;
        this.match_rule = builder.match_rule;
        this.is_gold = builder.is_gold;
        this.recom_reason = builder.recom_reason;
        this.reason_type = builder.reason_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.resource = resource;
        builder.ai = ai;
        builder.avatar_url = avatar_url;
        builder.nick = nick;
        builder.sex = sex;
        builder.tips = tips;
        builder.uid = uid;
        builder.matchTips = matchTips;
        builder.match_rule = match_rule;
        builder.is_gold = is_gold;
        builder.recom_reason = recom_reason;
        builder.reason_type = reason_type;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Any one set field makes this false, even an empty string or a false flag; for example,
        // ai = false with everything else null.
        return game_id == null && resource == null && ai == null && avatar_url == null && nick == null && sex == null && tips == null && uid == null && matchTips == null && match_rule == null && is_gold == null && recom_reason == null && reason_type == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameUserMatchNotify)) {
            return false;
        }
        PPkGameUserMatchNotify o = (PPkGameUserMatchNotify) other;
        // resource is compared through GameResource.equals, the other fields compare by value, and
        // null matches only null.
        return Objects.equals(game_id, o.game_id)
                && Objects.equals(resource, o.resource)
                && Objects.equals(ai, o.ai)
                && Objects.equals(avatar_url, o.avatar_url)
                && Objects.equals(nick, o.nick)
                && Objects.equals(sex, o.sex)
                && Objects.equals(tips, o.tips)
                && Objects.equals(uid, o.uid)
                && Objects.equals(matchTips, o.matchTips)
                && Objects.equals(match_rule, o.match_rule)
                && Objects.equals(is_gold, o.is_gold)
                && Objects.equals(recom_reason, o.recom_reason)
                && Objects.equals(reason_type, o.reason_type);
    }

    @Override
    public int hashCode() {
        // Objects.hash allocates a thirteen-element array on every call and nothing is cached, so
        // repeated hashing repeats the work.
        return Objects.hash(game_id, resource, ai, avatar_url, nick, sex, tips, uid, matchTips, match_rule, is_gold, recom_reason, reason_type);
    }

    public static final class Builder extends Message.Builder<PPkGameUserMatchNotify, Builder> {
        /**
         * The Builder fields are public and the setters only assign, so fields can also be set
         * directly. build() copies the references, so later Builder changes leave an already built
         * message untouched.
         */
        public String game_id;
        public GameResource resource;
        public Boolean ai;
        public String avatar_url;
        public String nick;
        public Long sex;
        public String tips;
        public Long uid;
        public String matchTips;
        public String match_rule;
        public Boolean is_gold;
        public String recom_reason;
        public Long reason_type;

        public Builder() {
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder resource(GameResource resource) {
            this.resource = resource;
            return this;
        }

        public Builder ai(Boolean ai) {
            this.ai = ai;
            return this;
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder nick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder sex(Long sex) {
            this.sex = sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder sex(Number sex) {
            // Integer 1 becomes 1L; no check limits sex to any set of values.
            this.sex = sex == null ? null : sex.longValue();
            return this;
        }

        public Builder tips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder uid(Number uid) {
            // For a Double beyond the long range, longValue() clamps, so 1e19 becomes
            // Long.MAX_VALUE; a BigInteger keeps its low 64 bits.
            this.uid = uid == null ? null : uid.longValue();
            return this;
        }

        public Builder matchTips(String matchTips) {
            this.matchTips = matchTips;
            return this;
        }

        public Builder match_rule(String match_rule) {
            this.match_rule = match_rule;
            return this;
        }

        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        public Builder recom_reason(String recom_reason) {
            this.recom_reason = recom_reason;
            return this;
        }

        public Builder reason_type(Long reason_type) {
            this.reason_type = reason_type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder reason_type(Number reason_type) {
            // A Long argument takes the overload above; ints, shorts and doubles come here and are
            // narrowed by longValue().
            this.reason_type = reason_type == null ? null : reason_type.longValue();
            return this;
        }

        @Override
        public PPkGameUserMatchNotify build() {
            // build() performs no validation, so an empty Builder yields a message for which
            // __isDefaultInstance() is true.
            return new PPkGameUserMatchNotify(this);
        }
    }
}
