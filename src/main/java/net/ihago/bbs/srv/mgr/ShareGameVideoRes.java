/*
 * Carries a single post id string in an immutable response message. The Builder, constructor and
 * newBuilder pass it along unchanged, and ADAPTER encodes it under tag 1.
 */
package net.ihago.bbs.srv.mgr;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message ShareGameVideoRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class ShareGameVideoRes extends AndroidMessage<ShareGameVideoRes, ShareGameVideoRes.Builder> {
    public static final ProtoAdapter<ShareGameVideoRes> ADAPTER = ProtoAdapter.newMessageAdapter(ShareGameVideoRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String post_id;

    public ShareGameVideoRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // No default is applied, so an id that was never set stays null.
        this.post_id = builder.post_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.post_id = post_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return post_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShareGameVideoRes)) {
            return false;
        }
        ShareGameVideoRes o = (ShareGameVideoRes) other;
        // Null ids compare equal, so two responses without ids are equal.
        return Objects.equals(post_id, o.post_id);
    }

    @Override
    public int hashCode() {
        // A null post_id hashes to 31, because Objects.hash wraps the one value in an array.
        return Objects.hash(post_id);
    }

    public static final class Builder extends Message.Builder<ShareGameVideoRes, Builder> {
        public String post_id;

        public Builder() {
        }

        /**
         * Returns the builder so setting the id and building can be chained.
         */
        public Builder post_id(String post_id) {
            this.post_id = post_id;
            return this;
        }

        @Override
        public ShareGameVideoRes build() {
            return new ShareGameVideoRes(this);
        }
    }
}
