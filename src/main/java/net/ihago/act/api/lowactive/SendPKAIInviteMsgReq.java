/*
 * Defines a one-field request message holding a string game_id at tag 1. The reflective ADAPTER
 * encodes it as a length-delimited UTF-8 string. The Builder sets game_id, build() copies it into
 * the immutable message, and newBuilder() copies it back out so a changed copy can be made.
 */
package net.ihago.act.api.lowactive;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message SendPKAIInviteMsgReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class SendPKAIInviteMsgReq extends AndroidMessage<SendPKAIInviteMsgReq, SendPKAIInviteMsgReq.Builder> {
    public static final ProtoAdapter<SendPKAIInviteMsgReq> ADAPTER = ProtoAdapter.newMessageAdapter(SendPKAIInviteMsgReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String game_id;

    public SendPKAIInviteMsgReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.game_id = builder.game_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game_id = game_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // An empty string counts as set, since only null is treated as absent.
        return game_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendPKAIInviteMsgReq)) {
            return false;
        }
        SendPKAIInviteMsgReq o = (SendPKAIInviteMsgReq) other;
        // Two requests are equal exactly when their game_id strings are equal or both null.
        return Objects.equals(game_id, o.game_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(game_id);
    }

    public static final class Builder extends Message.Builder<SendPKAIInviteMsgReq, Builder> {
        public String game_id;

        public Builder() {
        }

        public Builder game_id(String game_id) {
            this.game_id = game_id;
            return this;
        }

        @Override
        public SendPKAIInviteMsgReq build() {
            return new SendPKAIInviteMsgReq(this);
        }
    }
}
