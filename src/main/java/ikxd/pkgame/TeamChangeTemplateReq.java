/*
 * Asks for a team's template to change, sending team_id as tag 1 and the int target_template as
 * tag 2. A Builder gathers both, build makes a message that cannot change, and newBuilder copies
 * both fields back for editing. Two requests are equal and hash alike only when both fields match.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message TeamChangeTemplateReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TeamChangeTemplateReq extends AndroidMessage<TeamChangeTemplateReq, TeamChangeTemplateReq.Builder> {
    public static final ProtoAdapter<TeamChangeTemplateReq> ADAPTER = ProtoAdapter.newMessageAdapter(TeamChangeTemplateReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    /**
     * A boxed Integer lets an unset template stay null, which is distinct from an explicit 0.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer target_template;

    public TeamChangeTemplateReq(Builder builder) {
        // Unknown fields are always empty, so only tags 1 and 2 are carried by a built message.
        super(ADAPTER, ByteString.EMPTY);
        this.team_id = builder.team_id;
        this.target_template = builder.target_template;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team_id = team_id;
        builder.target_template = target_template;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // This is true only when both fields are null, so setting target_template to 0 makes it
        // false.
        return team_id == null && target_template == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TeamChangeTemplateReq)) {
            return false;
        }
        TeamChangeTemplateReq o = (TeamChangeTemplateReq) other;
        // Null fields compare equal to null, so two empty requests are equal.
        return Objects.equals(team_id, o.team_id)
                && Objects.equals(target_template, o.target_template);
    }

    @Override
    public int hashCode() {
        return Objects.hash(team_id, target_template);
    }

    public static final class Builder extends Message.Builder<TeamChangeTemplateReq, Builder> {
        public String team_id;
        public Integer target_template;

        public Builder() {
        }

        public Builder team_id(String team_id) {
            this.team_id = team_id;
            return this;
        }

        public Builder target_template(Integer target_template) {
            this.target_template = target_template;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder target_template(Number target_template) {
            // A long is cut to its low 32 bits by intValue, so 4294967298L becomes 2, and a null
            // Number clears the field.
            this.target_template = target_template == null ? null : target_template.intValue();
            return this;
        }

        @Override
        public TeamChangeTemplateReq build() {
            return new TeamChangeTemplateReq(this);
        }
    }
}
