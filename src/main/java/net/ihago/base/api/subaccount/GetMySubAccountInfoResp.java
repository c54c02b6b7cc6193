/*
 * Bundles three optional nested values into one response: a pop window mode, a sub-account member
 * and a sub-account info. Each is stored by reference and encoded through the ADAPTER of its own
 * type, named in the field annotations, so those types define their encoding. The Builder can set
 * any subset of them. Equality and hashing defer to the nested types' own equals and hashCode.
 */
package net.ihago.base.api.subaccount;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message GetMySubAccountInfoResp, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GetMySubAccountInfoResp extends AndroidMessage<GetMySubAccountInfoResp, GetMySubAccountInfoResp.Builder> {
    public static final ProtoAdapter<GetMySubAccountInfoResp> ADAPTER = ProtoAdapter.newMessageAdapter(GetMySubAccountInfoResp.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter strings name other classes' ADAPTER fields, which are looked up when the
     * reflective message adapter is created. Renaming or moving those classes without updating the
     * strings breaks that lookup.
     */
    @WireField(tag = 1, adapter = "net.ihago.base.api.subaccount.PopWindowMode#ADAPTER")
    public final PopWindowMode pop_mode;

    @WireField(tag = 2, adapter = "net.ihago.base.api.subaccount.SubAccountMember#ADAPTER")
    public final SubAccountMember member;

    @WireField(tag = 3, adapter = "net.ihago.base.api.subaccount.SubAccountInfo#ADAPTER")
    public final SubAccountInfo info;

    public GetMySubAccountInfoResp(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // Nested values are kept as the same references, not copied.
        this.pop_mode = builder.pop_mode;
        this.member = builder.member;
        this.info = builder.info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pop_mode = pop_mode;
        // The new builder shares the nested instances with this message rather than copying them.
        builder.member = member;
        builder.info = info;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A response with only pop_mode set is already non-default, whatever member and info hold.
        return pop_mode == null && member == null && info == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMySubAccountInfoResp)) {
            return false;
        }
        GetMySubAccountInfoResp o = (GetMySubAccountInfoResp) other;
        // Each comparison delegates to the nested type's equals, so deep equality depends on those
        // classes.
        return Objects.equals(pop_mode, o.pop_mode)
                && Objects.equals(member, o.member)
                && Objects.equals(info, o.info);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pop_mode, member, info);
    }

    public static final class Builder extends Message.Builder<GetMySubAccountInfoResp, Builder> {
        public PopWindowMode pop_mode;
        public SubAccountMember member;
        public SubAccountInfo info;

        public Builder() {
        }

        public Builder pop_mode(PopWindowMode pop_mode) {
            this.pop_mode = pop_mode;
            return this;
        }

        public Builder member(SubAccountMember member) {
            this.member = member;
            return this;
        }

        public Builder info(SubAccountInfo info) {
            this.info = info;
            return this;
        }

        @Override
        public GetMySubAccountInfoResp build() {
            return new GetMySubAccountInfoResp(this);
        }
    }
}
