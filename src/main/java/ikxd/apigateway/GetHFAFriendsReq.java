/*
 * Carries a single optional 64-bit limit for the friends request and fills ApiGateway's tag 3
 * slot. A null limit is absent and is left out of the encoding.
 */
package ikxd.apigateway;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message GetHFAFriendsReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GetHFAFriendsReq extends AndroidMessage<GetHFAFriendsReq, GetHFAFriendsReq.Builder> {
    public static final ProtoAdapter<GetHFAFriendsReq> ADAPTER = ProtoAdapter.newMessageAdapter(GetHFAFriendsReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long limit;

    /**
     * The limit is copied as given. No range check is made, so zero or negative values pass
     * through.
     */
    public GetHFAFriendsReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.limit = builder.limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.limit = limit;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return limit == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHFAFriendsReq)) {
            return false;
        }
        GetHFAFriendsReq o = (GetHFAFriendsReq) other;
        return Objects.equals(limit, o.limit);
    }

    @Override
    public int hashCode() {
        // Hashes a one-element array: a limit of 5L gives 31 + 5 = 36, and a null limit gives 31.
        return Objects.hash(limit);
    }

    public static final class Builder extends Message.Builder<GetHFAFriendsReq, Builder> {
        /**
         * The limit starts null, so a fresh builder produces a message with no limit.
         */
        public Long limit;

        public Builder() {
        }

        public Builder limit(Long limit) {
            this.limit = limit;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder limit(Number limit) {
            // Lets callers pass an int, as in limit(20), which becomes 20L. A long beyond int
            // range is kept whole.
            this.limit = limit == null ? null : limit.longValue();
            return this;
        }

        @Override
        public GetHFAFriendsReq build() {
            return new GetHFAFriendsReq(this);
        }
    }
}
