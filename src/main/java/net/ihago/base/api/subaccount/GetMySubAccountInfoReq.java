/*
 * Carries one owner id string as a request for sub-account info. It has a single optional field,
 * built through the Builder and compared by value.
 */
package net.ihago.base.api.subaccount;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message GetMySubAccountInfoReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GetMySubAccountInfoReq extends AndroidMessage<GetMySubAccountInfoReq, GetMySubAccountInfoReq.Builder> {
    public static final ProtoAdapter<GetMySubAccountInfoReq> ADAPTER = ProtoAdapter.newMessageAdapter(GetMySubAccountInfoReq.class);

    private static final long serialVersionUID = 0L;

    /**
     * Encoded as a string under tag 1; a null value is left out of the encoding.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String owner_id;

    public GetMySubAccountInfoReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // Stored as given, with no trimming or checking, so the request carries exactly what the
        // caller set.
        this.owner_id = builder.owner_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.owner_id = owner_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Tests the single field for null, so a request built without an owner_id is the default
        // instance.
        return owner_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMySubAccountInfoReq)) {
            return false;
        }
        GetMySubAccountInfoReq o = (GetMySubAccountInfoReq) other;
        return Objects.equals(owner_id, o.owner_id);
    }

    @Override
    public int hashCode() {
        // Objects.hash over one value gives 31 plus that value's hash, and 31 when the value is
        // null.
        return Objects.hash(owner_id);
    }

    public static final class Builder extends Message.Builder<GetMySubAccountInfoReq, Builder> {
        public String owner_id;

        public Builder() {
        }

        public Builder owner_id(String owner_id) {
            // Returns this for chaining, and passing null clears an earlier value.
            this.owner_id = owner_id;
            return this;
        }

        @Override
        public GetMySubAccountInfoReq build() {
            return new GetMySubAccountInfoReq(this);
        }
    }
}
