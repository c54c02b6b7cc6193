/*
 * Reports a game's details: game and room ids, an int team_template, a url string and a repeated
 * list of UserInfo players, under tags 1 to 5. A Builder gathers the values, and build copies them
 * into a message that cannot change, including an unmodifiable copy of players. newBuilder returns
 * a mutable copy for edits. Equality and hashing cover all five fields.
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
 * Protocol message TeamGetGameInfoRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamGetGameInfoRes extends AndroidMessage<TeamGetGameInfoRes, TeamGetGameInfoRes.Builder> {
    public static final ProtoAdapter<TeamGetGameInfoRes> ADAPTER = ProtoAdapter.newMessageAdapter(TeamGetGameInfoRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String room_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer team_template;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    /**
     * Each tag-5 entry is one UserInfo encoded by its own ADAPTER, and on a built message the list
     * is never null.
     */
    @WireField(tag = 5, adapter = "ikxd.pkgame.UserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfo> players;

    public TeamGetGameInfoRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
        this.room_id = builder.room_id;
        this.team_template = builder.team_template;
        this.url = builder.url;
        // The Builder's list is copied and then wrapped, so later Builder edits do not reach the
        // message and the message's list cannot be changed. A null list becomes empty.
        this.players = Collections.unmodifiableList(new ArrayList<UserInfo>(builder.players == null ? Collections.<UserInfo>emptyList() : builder.players));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game_id = game_id;
        builder.room_id = room_id;
        builder.team_template = team_template;
        builder.url = url;
        // A new ArrayList is made because players is unmodifiable, so the Builder can add or
        // remove players freely.
        builder.players = new ArrayList<UserInfo>(players);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Since players is never null after construction, isEmpty is the unset test for it.
        return game_id == null && room_id == null && team_template == null && url == null && players.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamGetGameInfoRes)) {
            return false;
        }
        TeamGetGameInfoRes o = (TeamGetGameInfoRes) other;
        // Players compare in order, so the same users listed in a different order make two
        // responses unequal.
        return Objects.equals(game_id, o.game_id)
                && Objects.equals(room_id, o.room_id)
                && Objects.equals(team_template, o.team_template)
                && Objects.equals(url, o.url)
                && Objects.equals(players, o.players);
    }

    @Override
    public int hashCode() {
        return Objects.hash(game_id, room_id, team_template, url, players);
    }

    public static final class Builder extends Message.Builder<TeamGetGameInfoRes, Builder> {
        public String game_id;
        public String room_id;
        public Integer team_template;
        public String url;
        /**
         * Starts empty, so skipping the players setter still gives an empty list at build.
         */
        public List<UserInfo> players = new ArrayList<UserInfo>();

        public Builder() {
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder team_template(Integer team_template) {
            this.team_template = team_template;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder team_template(Number team_template) {
            // intValue narrowing keeps the low 32 bits, so 4294967297L stores 1, and null clears
            // the field.
            this.team_template = team_template == null ? null : team_template.intValue();
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder players(List<UserInfo> players) {
            // The given list is stored by reference, not copied, until build copies it. Null
            // becomes a new empty list.
            this.players = players == null ? new ArrayList<UserInfo>() : players;
            return this;
        }

        @Override
        public TeamGetGameInfoRes build() {
            return new TeamGetGameInfoRes(this);
        }
    }
}
