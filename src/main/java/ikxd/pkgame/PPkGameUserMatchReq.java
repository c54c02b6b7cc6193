/*
 * Immutable message with twenty-two optional fields covering strings, flags, 64-bit counters and
 * two float coordinates; every field may be null, meaning unset. A Builder gathers values through
 * setters, many with a Number overload that narrows to the stored type, and build() copies them
 * into final fields in one pass. newBuilder() reverses that copy for edits, and ADAPTER encodes
 * and decodes by reflecting over the @WireField annotations, whose tags run 1 to 22 without gaps.
 * The field list is repeated in the constructor, newBuilder(), __isDefaultInstance(), equals(),
 * hashCode() and the Builder, so every addition must touch all six.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PPkGameUserMatchReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PPkGameUserMatchReq extends AndroidMessage<PPkGameUserMatchReq, PPkGameUserMatchReq.Builder> {
    /**
     * When decoding, the reflective adapter pairs each annotated field with the Builder field of
     * the same name, so the two declarations must stay in step.
     */
    public static final ProtoAdapter<PPkGameUserMatchReq> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameUserMatchReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar_url;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    /**
     * BOOL encodes as a one-byte varint, 0 or 1; null leaves the tag out.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_first_play;

    /**
     * INT64 values go out as varints, so small non-negative numbers take one or two bytes but any
     * negative value takes ten.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long type;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long age;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sex;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_new_user;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean match_ai;

    /**
     * ai_uid is carried independently of match_ai; nothing here requires one when the other is
     * set.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long ai_uid;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long target_sex;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_gold;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long gold_balance;

    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long gold_times;

    /**
     * birthday is carried as free text; nothing here checks its format.
     */
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String birthday;

    /**
     * client_random, like the other Boolean fields, has three states: true, false, or null for
     * unset.
     */
    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean client_random;

    /**
     * FLOAT is a fixed four-byte field, so a coordinate keeps about seven significant digits; for
     * example, 121.473701 becomes roughly 121.4737.
     */
    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
    public final Float latitude;

    /**
     * latitude and longitude are independent; either may be set without the other.
     */
    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
    public final Float longitude;

    /**
     * pk_id and source are plain strings with no format check; an empty string is still encoded,
     * unlike null.
     */
    @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_id;

    @WireField(tag = 21, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String source;

    @WireField(tag = 22, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_defeat_count;

    public PPkGameUserMatchReq(Builder builder) {
        // Passing ByteString.EMPTY means tags outside 1 to 22 seen while decoding are not retained
        // or re-sent.
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
        this.avatar_url = builder.avatar_url;
        this.nick = builder.nick;
        this.is_first_play = builder.is_first_play;
        this.type = builder.type;
        this.age = builder.age;
        this.sex = builder.sex;
        this.is_new_user = builder.is_new_user;
        this.match_ai = builder.match_ai;
        this.ai_uid = builder.ai_uid;
        this.target_sex = builder.target_sex;
        this.game_ver = builder.game_ver;
        this.is_gold = builder.is_gold;
        this.gold_balance = builder.gold_balance;
        this.gold_times = builder.gold_times;
        this.birthday = builder.birthday;
        this.client_random = builder.client_random;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.pk_id = builder.pk_id;
        this.source = builder.source;
        this.game_defeat_count = builder.game_defeat_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.avatar_url = avatar_url;
        builder.nick = nick;
        builder.is_first_play = is_first_play;
        builder.type = type;
        builder.age = age;
        builder.sex = sex;
        builder.is_new_user = is_new_user;
        builder.match_ai = match_ai;
        builder.ai_uid = ai_uid;
        builder.target_sex = target_sex;
        builder.game_ver = game_ver;
        builder.is_gold = is_gold;
        builder.gold_balance = gold_balance;
        builder.gold_times = gold_times;
        builder.birthday = birthday;
        builder.client_random = client_random;
        builder.latitude = latitude;
        builder.longitude = longitude;
        builder.pk_id = pk_id;
        builder.source = source;
        builder.game_defeat_count = game_defeat_count;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A set field counts as present even when it holds a zero-like value, so is_new_user =
        // false or game_defeat_count = 0L alone makes this false.
        return game_id == null && avatar_url == null && nick == null && is_first_play == null && type == null && age == null && sex == null && is_new_user == null && match_ai == null && ai_uid == null && target_sex == null && game_ver == null && is_gold == null && gold_balance == null && gold_times == null && birthday == null && client_random == null && latitude == null && longitude == null && pk_id == null && source == null && game_defeat_count == null;
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits the twenty-two comparisons, and because the class is final, the
        // instanceof check excludes subclasses.
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPkGameUserMatchReq)) {
            return false;
        }
        PPkGameUserMatchReq o = (PPkGameUserMatchReq) other;
        // latitude and longitude go through Float.equals, which compares bit patterns: NaN equals
        // NaN, but 0.0f and -0.0f are unequal.
        return Objects.equals(game_id, o.game_id)
                && Objects.equals(avatar_url, o.avatar_url)
                && Objects.equals(nick, o.nick)
                && Objects.equals(is_first_play, o.is_first_play)
                && Objects.equals(type, o.type)
                && Objects.equals(age, o.age)
                && Objects.equals(sex, o.sex)
                && Objects.equals(is_new_user, o.is_new_user)
                && Objects.equals(match_ai, o.match_ai)
                && Objects.equals(ai_uid, o.ai_uid)
                && Objects.equals(target_sex, o.target_sex)
                && Objects.equals(game_ver, o.game_ver)
                && Objects.equals(is_gold, o.is_gold)
                && Objects.equals(gold_balance, o.gold_balance)
                && Objects.equals(gold_times, o.gold_times)
                && Objects.equals(birthday, o.birthday)
                && Objects.equals(client_random, o.client_random)
                && Objects.equals(latitude, o.latitude)
                && Objects.equals(longitude, o.longitude)
                && Objects.equals(pk_id, o.pk_id)
                && Objects.equals(source, o.source)
                && Objects.equals(game_defeat_count, o.game_defeat_count);
    }

    @Override
    public int hashCode() {
        // Every call packs twenty-two values into a new array and hashes them in this order;
        // nothing is cached, so heavy use as a map key repeats that work.
        return Objects.hash(game_id, avatar_url, nick, is_first_play, type, age, sex, is_new_user, match_ai, ai_uid, target_sex, game_ver, is_gold, gold_balance, gold_times, birthday, client_random, latitude, longitude, pk_id, source, game_defeat_count);
    }

    /**
     * Builder fields are public and writable directly, and the setters only assign and never
     * validate, so values such as a negative age or gold_balance pass through to the wire
     * unchanged.
     */
    public static final class Builder extends Message.Builder<PPkGameUserMatchReq, Builder> {
        public String game_id;
        public String avatar_url;
        public String nick;
        public Boolean is_first_play;
        public Long type;
        public Long age;
        public Long sex;
        public Boolean is_new_user;
        public Boolean match_ai;
        public Long ai_uid;
        public Long target_sex;
        public Long game_ver;
        public Boolean is_gold;
        public Long gold_balance;
        public Long gold_times;
        public String birthday;
        public Boolean client_random;
        public Float latitude;
        public Float longitude;
        public String pk_id;
        public String source;
        public Long game_defeat_count;

        public Builder() {
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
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

        public Builder is_first_play(Boolean is_first_play) {
            this.is_first_play = is_first_play;
            return this;
        }

        public Builder type(Long type) {
            this.type = type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder type(Number type) {
            // An int argument such as 2 boxes to Integer, misses the Long overload and arrives
            // here as 2L. A null literal resolves to the Long overload, and a null Number clears
            // the field.
            this.type = type == null ? null : type.longValue();
            return this;
        }

        public Builder age(Long age) {
            this.age = age;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder age(Number age) {
            // Fractional ages are truncated, so 17.9 is stored as 17.
            this.age = age == null ? null : age.longValue();
            return this;
        }

        public Builder sex(Long sex) {
            this.sex = sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder sex(Number sex) {
            // Narrowing through longValue() keeps integral values exact, so Short 2 becomes 2L.
            this.sex = sex == null ? null : sex.longValue();
            return this;
        }

        public Builder is_new_user(Boolean is_new_user) {
            this.is_new_user = is_new_user;
            return this;
        }

        public Builder match_ai(Boolean match_ai) {
            this.match_ai = match_ai;
            return this;
        }

        public Builder ai_uid(Long ai_uid) {
            this.ai_uid = ai_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder ai_uid(Number ai_uid) {
            // For a BigInteger wider than 64 bits, longValue() keeps only the low 64 bits, so a
            // very large value wraps silently.
            this.ai_uid = ai_uid == null ? null : ai_uid.longValue();
            return this;
        }

        public Builder target_sex(Long target_sex) {
            this.target_sex = target_sex;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder target_sex(Number target_sex) {
            // The narrowing matches sex, and no check ties target_sex to the values sex accepts.
            this.target_sex = target_sex == null ? null : target_sex.longValue();
            return this;
        }

        public Builder game_ver(Long game_ver) {
            this.game_ver = game_ver;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_ver(Number game_ver) {
            // A Double above Long.MAX_VALUE is clamped by longValue(), so 1e19 becomes
            // 9223372036854775807.
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        public Builder is_gold(Boolean is_gold) {
            this.is_gold = is_gold;
            return this;
        }

        public Builder gold_balance(Long gold_balance) {
            this.gold_balance = gold_balance;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder gold_balance(Number gold_balance) {
            // A negative balance is accepted as given; as an INT64 varint it then costs ten bytes
            // on the wire.
            this.gold_balance = gold_balance == null ? null : gold_balance.longValue();
            return this;
        }

        public Builder gold_times(Long gold_times) {
            this.gold_times = gold_times;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder gold_times(Number gold_times) {
            // Long and Integer inputs are stored exactly, while a Float such as 2.5f becomes 2.
            this.gold_times = gold_times == null ? null : gold_times.longValue();
            return this;
        }

        public Builder birthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder client_random(Boolean client_random) {
            this.client_random = client_random;
            return this;
        }

        public Builder latitude(Float latitude) {
            this.latitude = latitude;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Float. */
        public Builder latitude(Number latitude) {
            // floatValue() narrows doubles, so 31.23041234 loses digits beyond about seven
            // significant ones, and a Double beyond the float range, such as 1e39, becomes
            // Infinity.
            this.latitude = latitude == null ? null : latitude.floatValue();
            return this;
        }

        public Builder longitude(Float longitude) {
            this.longitude = longitude;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Float. */
        public Builder longitude(Number longitude) {
            // The narrowing matches latitude: a NaN Double stays NaN, and it still compares equal
            // to itself in equals().
            this.longitude = longitude == null ? null : longitude.floatValue();
            return this;
        }

        public Builder pk_id(String pk_id) {
            this.pk_id = pk_id;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder game_defeat_count(Long game_defeat_count) {
            this.game_defeat_count = game_defeat_count;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_defeat_count(Number game_defeat_count) {
            // Any integral Number is widened or narrowed to long; a null Number leaves the count
            // unset rather than zero.
            this.game_defeat_count = game_defeat_count == null ? null : game_defeat_count.longValue();
            return this;
        }

        @Override
        public PPkGameUserMatchReq build() {
            // No field is required, so an empty Builder builds a message whose
            // __isDefaultInstance() is true and which encodes to zero bytes.
            return new PPkGameUserMatchReq(this);
        }
    }
}
