/*
 * Pairs a uid with a nested VideoData in one immutable request message for sharing a game video.
 * ADAPTER writes the uid under tag 1 and the video through VideoData's own adapter under tag 2. A
 * Builder collects both values, build passes it to the constructor, and newBuilder copies them
 * back, with the VideoData passed by reference both ways.
 */
package net.ihago.bbs.srv.mgr;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message ShareGameVideoReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class ShareGameVideoReq extends AndroidMessage<ShareGameVideoReq, ShareGameVideoReq.Builder> {
    public static final ProtoAdapter<ShareGameVideoReq> ADAPTER = ProtoAdapter.newMessageAdapter(ShareGameVideoReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    /**
     * Written fully qualified because VideoData is in another package and is not imported.
     */
    @WireField(tag = 2, adapter = "net.ihago.bbs.srv.game.VideoData#ADAPTER")
    public final net.ihago.bbs.srv.game.VideoData data;

    public ShareGameVideoReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.uid = builder.uid;
        this.data = builder.data;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.data = data;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // A data message whose own fields are all null still counts as set here.
        return uid == null && data == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShareGameVideoReq)) {
            return false;
        }
        ShareGameVideoReq o = (ShareGameVideoReq) other;
        // Nested equality uses VideoData.equals, which compares all ten of its fields.
        return Objects.equals(uid, o.uid)
                && Objects.equals(data, o.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, data);
    }

    public static final class Builder extends Message.Builder<ShareGameVideoReq, Builder> {
        public Long uid;
        public net.ihago.bbs.srv.game.VideoData data;

        public Builder() {
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder uid(Number uid) {
            // Lets int values resolve here, so uid(42) stores 42L.
            this.uid = uid == null ? null : uid.longValue();
            return this;
        }

        /**
         * Keeps the given VideoData reference; no copy is made.
         */
        public Builder data(net.ihago.bbs.srv.game.VideoData data) {
            this.data = data;
            return this;
        }

        @Override
        public ShareGameVideoReq build() {
            return new ShareGameVideoReq(this);
        }
    }
}
