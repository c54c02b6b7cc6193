/*
 * Holds five optional string fields describing one sub-account entry as an immutable wire message,
 * used as the repeated element of GetMySubAccountsResp. A Builder collects the values and build
 * passes it to the constructor, which copies each field once. newBuilder copies them back, so a
 * message can be turned into a changed new one without touching the original. ADAPTER encodes and
 * decodes the fields by the tags in their annotations.
 */
package net.ihago.base.api.subaccount;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message SubAccountInfo, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class SubAccountInfo extends AndroidMessage<SubAccountInfo, SubAccountInfo.Builder> {
    public static final ProtoAdapter<SubAccountInfo> ADAPTER = ProtoAdapter.newMessageAdapter(SubAccountInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 5 are the wire identity of these fields; renumbering one makes existing encodings
     * decode into the wrong field.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sub_account_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String owner_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;

    public SubAccountInfo(Builder builder) {
        // The unknown-field buffer always starts empty, so the message carries only the five
        // declared fields.
        super(ADAPTER, ByteString.EMPTY);
        // Fields are copied as they are, with no defaults, so a builder field left unset stays
        // null here.
        this.sub_account_id = builder.sub_account_id;
        this.owner_id = builder.owner_id;
        this.name = builder.name;
        this.avatar = builder.avatar;
        this.desc = builder.desc;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sub_account_id = sub_account_id;
        builder.owner_id = owner_id;
        builder.name = name;
        builder.avatar = avatar;
        builder.desc = desc;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Only null counts as unset, so any assigned string value makes the message non-default.
        return sub_account_id == null && owner_id == null && name == null && avatar == null && desc == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SubAccountInfo)) {
            return false;
        }
        SubAccountInfo o = (SubAccountInfo) other;
        // All five fields must match, with null equal to null. equals and hashCode use the same
        // fields, so instances behave consistently as map keys.
        return Objects.equals(sub_account_id, o.sub_account_id)
                && Objects.equals(owner_id, o.owner_id)
                && Objects.equals(name, o.name)
                && Objects.equals(avatar, o.avatar)
                && Objects.equals(desc, o.desc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sub_account_id, owner_id, name, avatar, desc);
    }

    /**
     * Public mutable fields can be assigned directly or through the chained setters; both feed the
     * same constructor.
     */
    public static final class Builder extends Message.Builder<SubAccountInfo, Builder> {
        public String sub_account_id;
        public String owner_id;
        public String name;
        public String avatar;
        public String desc;

        public Builder() {
        }

        /**
         * Setters store the reference unchecked and return the builder for chaining, as in new
         * Builder().name(n).desc(d).build().
         */
        public Builder sub_account_id(String sub_account_id) {
            this.sub_account_id = sub_account_id;
            return this;
        }

        public Builder owner_id(String owner_id) {
            this.owner_id = owner_id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        @Override
        public SubAccountInfo build() {
            return new SubAccountInfo(this);
        }
    }
}
