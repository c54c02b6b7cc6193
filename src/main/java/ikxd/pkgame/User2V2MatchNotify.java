/*
 * Carries a game_id, a matchTips string, an optional nested GameResource, and two repeated
 * TeammateInfo lists named blue and red. The Builder gathers these, build() passes the builder to
 * the constructor, and the constructor freezes independent copies of both lists. newBuilder()
 * gives back mutable copies. ADAPTER encodes the nested and repeated fields through
 * GameResource.ADAPTER and TeammateInfo.ADAPTER, and equals and hashCode compare all five fields.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message User2V2MatchNotify, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class User2V2MatchNotify extends AndroidMessage<User2V2MatchNotify, User2V2MatchNotify.Builder> {
    /**
     * Derived by reflection; the adapter strings on tags 3 to 5 must name public static ADAPTER
     * fields on GameResource and TeammateInfo.
     */
    public static final ProtoAdapter<User2V2MatchNotify> ADAPTER = ProtoAdapter.newMessageAdapter(User2V2MatchNotify.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String matchTips;

    /**
     * A single embedded message under tag 3; it stays null when absent rather than taking a
     * default instance.
     */
    @WireField(tag = 3, adapter = "ikxd.pkgame.GameResource#ADAPTER")
    public final GameResource resource;

    /**
     * Each teammate is written as a separate embedded message under tag 4; red below uses tag 5 in
     * the same way, so the two lists decode apart.
     */
    @WireField(tag = 4, adapter = "ikxd.pkgame.TeammateInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TeammateInfo> blue;

    @WireField(tag = 5, adapter = "ikxd.pkgame.TeammateInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TeammateInfo> red;

    public User2V2MatchNotify(Builder builder) {
        // The unknown-field bytes are always empty, so only the five declared fields are carried.
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
        this.matchTips = builder.matchTips;
        this.resource = builder.resource;
        // Each list is copied and wrapped separately, so a null blue or red becomes empty on its
        // own. Passing the same list object to both setters still yields two independent copies.
        this.blue = Collections.unmodifiableList(new ArrayList<TeammateInfo>(builder.blue == null ? Collections.<TeammateInfo>emptyList() : builder.blue));
        this.red = Collections.unmodifiableList(new ArrayList<TeammateInfo>(builder.red == null ? Collections.<TeammateInfo>emptyList() : builder.red));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.matchTips = matchTips;
        // The GameResource reference is shared with the message, not copied.
        builder.resource = resource;
        // New ArrayLists, because the message's lists are unmodifiable and the builder must be
        // able to change them.
        builder.blue = new ArrayList<TeammateInfo>(blue);
        builder.red = new ArrayList<TeammateInfo>(red);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // True only when both teams are empty and the three scalar fields are null; a single
        // teammate on either side makes it false.
        return game_id == null && matchTips == null && resource == null && blue.isEmpty() && red.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof User2V2MatchNotify)) {
            return false;
        }
        User2V2MatchNotify o = (User2V2MatchNotify) other;
        // blue and red compare in order with TeammateInfo.equals, and the resource comparison
        // relies on GameResource's own equals.
        return Objects.equals(game_id, o.game_id)
                && Objects.equals(matchTips, o.matchTips)
                && Objects.equals(resource, o.resource)
                && Objects.equals(blue, o.blue)
                && Objects.equals(red, o.red);
    }

    @Override
    public int hashCode() {
        return Objects.hash(game_id, matchTips, resource, blue, red);
    }

    public static final class Builder extends Message.Builder<User2V2MatchNotify, Builder> {
        public String game_id;
        public String matchTips;
        public GameResource resource;
        public List<TeammateInfo> blue = new ArrayList<TeammateInfo>();
        public List<TeammateInfo> red = new ArrayList<TeammateInfo>();

        public Builder() {
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder matchTips(String matchTips) {
            this.matchTips = matchTips;
            return this;
        }

        public Builder resource(GameResource resource) {
            this.resource = resource;
            return this;
        }

        public Builder blue(List<TeammateInfo> blue) {
            // The caller's list is kept by reference until build() copies it; red below treats
            // null and references the same way.
            this.blue = blue == null ? new ArrayList<TeammateInfo>() : blue;
            return this;
        }

        public Builder red(List<TeammateInfo> red) {
            this.red = red == null ? new ArrayList<TeammateInfo>() : red;
            return this;
        }

        @Override
        public User2V2MatchNotify build() {
            return new User2V2MatchNotify(this);
        }
    }
}
