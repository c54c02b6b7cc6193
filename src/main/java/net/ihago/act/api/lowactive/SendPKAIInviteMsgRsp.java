/*
 * Defines a one-field response message holding a nullable Boolean sent at tag 1. The Builder sets
 * it, build() copies it into the immutable message and newBuilder() copies it back. equals and
 * hashCode depend on that single value.
 */
package net.ihago.act.api.lowactive;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message SendPKAIInviteMsgRsp, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class SendPKAIInviteMsgRsp extends AndroidMessage<SendPKAIInviteMsgRsp, SendPKAIInviteMsgRsp.Builder> {
    public static final ProtoAdapter<SendPKAIInviteMsgRsp> ADAPTER = ProtoAdapter.newMessageAdapter(SendPKAIInviteMsgRsp.class);

    private static final long serialVersionUID = 0L;

    /**
     * The field has three states, with null meaning absent. equals and __isDefaultInstance
     * therefore treat false and unset as different values.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean sent;

    public SendPKAIInviteMsgRsp(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.sent = builder.sent;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sent = sent;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A response built with sent(false) returns false here, because the field is non-null.
        return sent == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendPKAIInviteMsgRsp)) {
            return false;
        }
        SendPKAIInviteMsgRsp o = (SendPKAIInviteMsgRsp) other;
        return Objects.equals(sent, o.sent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sent);
    }

    public static final class Builder extends Message.Builder<SendPKAIInviteMsgRsp, Builder> {
        public Boolean sent;

        public Builder() {
        }

        public Builder sent(Boolean sent) {
            this.sent = sent;
            return this;
        }

        @Override
        public SendPKAIInviteMsgRsp build() {
            return new SendPKAIInviteMsgRsp(this);
        }
    }
}
