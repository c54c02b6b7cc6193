/*
 * Carries a sub-account id string and a Boolean notify flag for a do-not-disturb request. Both
 * fields are boxed, so each has three states (null, false, true). The Builder passes them to the
 * constructor unchanged.
 */
package net.ihago.base.api.subaccount;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message DoNotDisturbReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class DoNotDisturbReq extends AndroidMessage<DoNotDisturbReq, DoNotDisturbReq.Builder> {
    public static final ProtoAdapter<DoNotDisturbReq> ADAPTER = ProtoAdapter.newMessageAdapter(DoNotDisturbReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sub_account_id;

    /**
     * Null is distinct from false here: equals, hashCode and __isDefaultInstance all treat an
     * unset flag and an explicit false as different values.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean notify;

    public DoNotDisturbReq(Builder builder) {
        // Unknown fields are never kept, since every instance is built with an empty ByteString.
        super(ADAPTER, ByteString.EMPTY);
        this.sub_account_id = builder.sub_account_id;
        this.notify = builder.notify;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sub_account_id = sub_account_id;
        builder.notify = notify;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // An explicit notify of false makes this return false, because only null counts as unset.
        return sub_account_id == null && notify == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DoNotDisturbReq)) {
            return false;
        }
        DoNotDisturbReq o = (DoNotDisturbReq) other;
        return Objects.equals(sub_account_id, o.sub_account_id)
                && Objects.equals(notify, o.notify);
    }

    @Override
    public int hashCode() {
        // Objects.hash folds in Boolean.hashCode, which is 1231 for true and 1237 for false, while
        // a null flag adds 0.
        return Objects.hash(sub_account_id, notify);
    }

    public static final class Builder extends Message.Builder<DoNotDisturbReq, Builder> {
        public String sub_account_id;
        public Boolean notify;

        public Builder() {
        }

        public Builder sub_account_id(String sub_account_id) {
            this.sub_account_id = sub_account_id;
            return this;
        }

        public Builder notify(Boolean notify) {
            // Takes the boxed type, so passing null clears a flag set earlier on the same builder.
            this.notify = notify;
            return this;
        }

        @Override
        public DoNotDisturbReq build() {
            return new DoNotDisturbReq(this);
        }
    }
}
