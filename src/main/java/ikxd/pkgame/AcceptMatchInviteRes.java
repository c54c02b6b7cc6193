/*
 * Holds a single optional invite_id string, tag 1, as an immutable message, with a Builder to set
 * it and newBuilder to copy it back out. ADAPTER encodes and decodes it by reflection over the
 * annotated field and the Builder field of the same name.
 */
package ikxd.pkgame;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message AcceptMatchInviteRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class AcceptMatchInviteRes extends AndroidMessage<AcceptMatchInviteRes, AcceptMatchInviteRes.Builder> {
    public static final ProtoAdapter<AcceptMatchInviteRes> ADAPTER = ProtoAdapter.newMessageAdapter(AcceptMatchInviteRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String invite_id;

    public AcceptMatchInviteRes(Builder builder) {
        // Passing an empty unknown-field set means decoded bytes carrying other tags keep only
        // invite_id.
        super(ADAPTER, ByteString.EMPTY);
        this.invite_id = builder.invite_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.invite_id = invite_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // True only for a null invite_id; any non-null string counts as set.
        return invite_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AcceptMatchInviteRes)) {
            return false;
        }
        AcceptMatchInviteRes o = (AcceptMatchInviteRes) other;
        // Equality rests on invite_id alone, compared null-safely, so two responses with null ids
        // are equal.
        return Objects.equals(invite_id, o.invite_id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the same single field.
        return Objects.hash(invite_id);
    }

    public static final class Builder extends Message.Builder<AcceptMatchInviteRes, Builder> {
        public String invite_id;

        public Builder() {
        }

        public Builder invite_id(String invite_id) {
            this.invite_id = invite_id;
            return this;
        }

        @Override
        public AcceptMatchInviteRes build() {
            return new AcceptMatchInviteRes(this);
        }
    }
}
