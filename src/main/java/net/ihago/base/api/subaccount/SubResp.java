/*
 * Wraps one SubAccountMember as the single field of an immutable response message, encoded through
 * SubAccountMember's own ADAPTER under tag 1. The Builder takes the member by reference, and the
 * constructor and newBuilder pass that same reference along rather than copying it.
 */
package net.ihago.base.api.subaccount;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message SubResp, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class SubResp extends AndroidMessage<SubResp, SubResp.Builder> {
    public static final ProtoAdapter<SubResp> ADAPTER = ProtoAdapter.newMessageAdapter(SubResp.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string names the nested type's ADAPTER, which encodes the member as a
     * length-delimited submessage.
     */
    @WireField(tag = 1, adapter = "net.ihago.base.api.subaccount.SubAccountMember#ADAPTER")
    public final SubAccountMember member;

    public SubResp(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.member = builder.member;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.member = member;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Only a null member counts as default; a member whose own fields are all null still makes
        // this false.
        return member == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SubResp)) {
            return false;
        }
        SubResp o = (SubResp) other;
        // Delegates to SubAccountMember.equals, so equal members make equal responses even when
        // they are different objects.
        return Objects.equals(member, o.member);
    }

    @Override
    public int hashCode() {
        return Objects.hash(member);
    }

    public static final class Builder extends Message.Builder<SubResp, Builder> {
        public SubAccountMember member;

        public Builder() {
        }

        /**
         * Stores the reference unchecked, so null clears the member.
         */
        public Builder member(SubAccountMember member) {
            this.member = member;
            return this;
        }

        @Override
        public SubResp build() {
            return new SubResp(this);
        }
    }
}
