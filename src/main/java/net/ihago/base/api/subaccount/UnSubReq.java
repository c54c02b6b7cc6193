/*
 * Wraps one sub-account id as an immutable request message with the same shape as SubReq but as a
 * separate type. The Builder, constructor and newBuilder copy the single string field along, and
 * ADAPTER writes it under tag 1.
 */
package net.ihago.base.api.subaccount;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message UnSubReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class UnSubReq extends AndroidMessage<UnSubReq, UnSubReq.Builder> {
    public static final ProtoAdapter<UnSubReq> ADAPTER = ProtoAdapter.newMessageAdapter(UnSubReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sub_account_id;

    public UnSubReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // No default is applied, so an id that was never set stays null.
        this.sub_account_id = builder.sub_account_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sub_account_id = sub_account_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Null is the only unset state, since the constructor never substitutes a value.
        return sub_account_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // The instanceof check on this final class means a SubReq holding the same id is never
        // equal to an UnSubReq.
        if (!(other instanceof UnSubReq)) {
            return false;
        }
        UnSubReq o = (UnSubReq) other;
        return Objects.equals(sub_account_id, o.sub_account_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sub_account_id);
    }

    public static final class Builder extends Message.Builder<UnSubReq, Builder> {
        public String sub_account_id;

        public Builder() {
        }

        /**
         * Stores the reference unchecked and returns the builder for chaining.
         */
        public Builder sub_account_id(String sub_account_id) {
            this.sub_account_id = sub_account_id;
            return this;
        }

        @Override
        public UnSubReq build() {
            return new UnSubReq(this);
        }
    }
}
