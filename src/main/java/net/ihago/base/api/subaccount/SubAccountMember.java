/*
 * Ties a sub-account id to a numeric uid and an optional notify flag in one immutable wire
 * message, which SubResp carries as its member. Values go from the Builder through build into the
 * constructor, and newBuilder copies them back for edits. All three fields are boxed so that null
 * can mean unset, which __isDefaultInstance relies on.
 */
package net.ihago.base.api.subaccount;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message SubAccountMember, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class SubAccountMember extends AndroidMessage<SubAccountMember, SubAccountMember.Builder> {
    public static final ProtoAdapter<SubAccountMember> ADAPTER = ProtoAdapter.newMessageAdapter(SubAccountMember.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sub_account_id;

    /**
     * Encoded as INT64 on the wire and held as a boxed Long, so an absent uid stays null rather
     * than 0.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    /**
     * Null, true and false are three distinct states; equals treats null and false as different.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean notify;

    public SubAccountMember(Builder builder) {
        // The unknown-field buffer always starts empty, so only the three declared fields are
        // carried.
        super(ADAPTER, ByteString.EMPTY);
        this.sub_account_id = builder.sub_account_id;
        this.uid = builder.uid;
        this.notify = builder.notify;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sub_account_id = sub_account_id;
        builder.uid = uid;
        builder.notify = notify;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return sub_account_id == null && uid == null && notify == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SubAccountMember)) {
            return false;
        }
        SubAccountMember o = (SubAccountMember) other;
        return Objects.equals(sub_account_id, o.sub_account_id)
                && Objects.equals(uid, o.uid)
                && Objects.equals(notify, o.notify);
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0 inside Objects.hash, matching equals, which treats two nulls as
        // equal.
        return Objects.hash(sub_account_id, uid, notify);
    }

    public static final class Builder extends Message.Builder<SubAccountMember, Builder> {
        public String sub_account_id;
        public Long uid;
        public Boolean notify;

        public Builder() {
        }

        public Builder sub_account_id(String sub_account_id) {
            this.sub_account_id = sub_account_id;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder uid(Number uid) {
            // An int argument such as 5 cannot box to Long, so uid(5) resolves here and stores 5L.
            // A Double 3.7 would be truncated to 3.
            this.uid = uid == null ? null : uid.longValue();
            return this;
        }

        /**
         * The parameter is boxed, so passing null returns the flag to its unset state.
         */
        public Builder notify(Boolean notify) {
            this.notify = notify;
            return this;
        }

        @Override
        public SubAccountMember build() {
            return new SubAccountMember(this);
        }
    }
}
