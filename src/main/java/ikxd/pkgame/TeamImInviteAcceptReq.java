/*
 * Carries an immutable message with scalar fields at tags 1 to 5 plus a repeated int32 list at tag
 * 6. Values flow from the Builder into final fields in build(). newBuilder() copies them back and
 * gives the list a fresh ArrayList, so edits never reach the built message. ADAPTER decodes by
 * reflecting on the annotations, writing into same-named builder fields and appending each
 * repeated element to the builder's list.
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
 * Protocol message TeamImInviteAcceptReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamImInviteAcceptReq extends AndroidMessage<TeamImInviteAcceptReq, TeamImInviteAcceptReq.Builder> {
    public static final ProtoAdapter<TeamImInviteAcceptReq> ADAPTER = ProtoAdapter.newMessageAdapter(TeamImInviteAcceptReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean accept;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long invite_uid;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer team_template;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long game_ver;

    /**
     * Never null on a built message, because the constructor turns a missing list into an empty
     * one. An empty list writes no tag-6 entries.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REPEATED)
    public final List<Integer> supported_tpls;

    public TeamImInviteAcceptReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.team_id = builder.team_id;
        this.accept = builder.accept;
        this.invite_uid = builder.invite_uid;
        this.team_template = builder.team_template;
        this.game_ver = builder.game_ver;
        // The builder's list is copied before it is wrapped, so later changes to the builder or to
        // the caller's list do not show through. The wrapper makes add or set throw
        // UnsupportedOperationException.
        this.supported_tpls = Collections.unmodifiableList(new ArrayList<Integer>(builder.supported_tpls == null ? Collections.<Integer>emptyList() : builder.supported_tpls));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team_id = team_id;
        builder.accept = accept;
        builder.invite_uid = invite_uid;
        builder.team_template = team_template;
        builder.game_ver = game_ver;
        // A mutable copy is needed because the message list is unmodifiable and the builder's list
        // must accept add calls.
        builder.supported_tpls = new ArrayList<Integer>(supported_tpls);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // isEmpty cannot throw here, because the constructor always replaces a null list with an
        // empty one.
        return team_id == null && accept == null && invite_uid == null && team_template == null && game_ver == null && supported_tpls.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamImInviteAcceptReq)) {
            return false;
        }
        TeamImInviteAcceptReq o = (TeamImInviteAcceptReq) other;
        return Objects.equals(team_id, o.team_id)
                && Objects.equals(accept, o.accept)
                && Objects.equals(invite_uid, o.invite_uid)
                && Objects.equals(team_template, o.team_template)
                && Objects.equals(game_ver, o.game_ver)
                && Objects.equals(supported_tpls, o.supported_tpls);
    }

    @Override
    public int hashCode() {
        return Objects.hash(team_id, accept, invite_uid, team_template, game_ver, supported_tpls);
    }

    public static final class Builder extends Message.Builder<TeamImInviteAcceptReq, Builder> {
        public String team_id;
        public Boolean accept;
        public Long invite_uid;
        public Integer team_template;
        public Long game_ver;
        /**
         * Starts as an empty mutable list so that decoding can append elements without a null
         * check.
         */
        public List<Integer> supported_tpls = new ArrayList<Integer>();

        public Builder() {
        }

        public Builder team_id(String team_id) {
            this.team_id = team_id;
            return this;
        }

        public Builder accept(Boolean accept) {
            this.accept = accept;
            return this;
        }

        public Builder invite_uid(Long invite_uid) {
            this.invite_uid = invite_uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder invite_uid(Number invite_uid) {
            // This overload also catches a plain int. invite_uid(5) cannot box to Long, so it
            // boxes to Integer, lands here and is stored as 5L.
            this.invite_uid = invite_uid == null ? null : invite_uid.longValue();
            return this;
        }

        public Builder team_template(Integer team_template) {
            this.team_template = team_template;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder team_template(Number team_template) {
            this.team_template = team_template == null ? null : team_template.intValue();
            return this;
        }

        public Builder game_ver(Long game_ver) {
            this.game_ver = game_ver;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder game_ver(Number game_ver) {
            // longValue drops any fraction, so a Double of 7.9 is stored as 7. Integer types up to
            // long keep their value.
            this.game_ver = game_ver == null ? null : game_ver.longValue();
            return this;
        }

        public Builder supported_tpls(List<Integer> supported_tpls) {
            // Keeps the caller's list itself, not a copy, so changes made to it before build()
            // still count. Null resets the field to a new empty list.
            this.supported_tpls = supported_tpls == null ? new ArrayList<Integer>() : supported_tpls;
            return this;
        }

        @Override
        public TeamImInviteAcceptReq build() {
            return new TeamImInviteAcceptReq(this);
        }
    }
}
