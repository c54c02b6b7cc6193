/*
 * Describes one game video as an immutable wire message of ten optional fields: string ids and
 * links, a numeric uid, integer width, height and stars, and long target and score values. A
 * Builder gathers the values, build hands it to the constructor, which copies every field
 * unchanged, and newBuilder copies them back so a changed copy can be made. ShareGameVideoReq
 * carries this message as its data field. Each numeric field has a boxed setter plus a Number
 * overload that converts other numeric types, narrowing where the target type is smaller.
 */
package net.ihago.bbs.srv.game;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message VideoData, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class VideoData extends AndroidMessage<VideoData, VideoData.Builder> {
    public static final ProtoAdapter<VideoData> ADAPTER = ProtoAdapter.newMessageAdapter(VideoData.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String snapshot;

    /**
     * INT64 values are held as Long, so an unset uid stays null and remains distinct from 0.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    /**
     * The INT32 fields width, height and stars use boxed Integer so each can be absent rather than
     * 0.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer width;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer height;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long target;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long score;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer stars;

    /**
     * The tags, not the order of fields in the class, decide how wire bytes map to fields.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String jump_link;

    public VideoData(Builder builder) {
        // The unknown-field buffer always starts empty, so only the ten declared fields are
        // carried.
        super(ADAPTER, ByteString.EMPTY);
        this.gid = builder.gid;
        this.snapshot = builder.snapshot;
        this.uid = builder.uid;
        this.url = builder.url;
        this.width = builder.width;
        this.height = builder.height;
        this.target = builder.target;
        this.score = builder.score;
        this.stars = builder.stars;
        this.jump_link = builder.jump_link;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gid = gid;
        builder.snapshot = snapshot;
        builder.uid = uid;
        builder.url = url;
        builder.width = width;
        builder.height = height;
        builder.target = target;
        builder.score = score;
        builder.stars = stars;
        builder.jump_link = jump_link;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Only null counts as unset, so a width of 0 still makes this false.
        return gid == null && snapshot == null && uid == null && url == null && width == null && height == null && target == null && score == null && stars == null && jump_link == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof VideoData)) {
            return false;
        }
        VideoData o = (VideoData) other;
        // All ten fields take part in equals. hashCode uses the same ten, so equal messages always
        // have equal hashes.
        return Objects.equals(gid, o.gid)
                && Objects.equals(snapshot, o.snapshot)
                && Objects.equals(uid, o.uid)
                && Objects.equals(url, o.url)
                && Objects.equals(width, o.width)
                && Objects.equals(height, o.height)
                && Objects.equals(target, o.target)
                && Objects.equals(score, o.score)
                && Objects.equals(stars, o.stars)
                && Objects.equals(jump_link, o.jump_link);
    }

    @Override
    public int hashCode() {
        return Objects.hash(gid, snapshot, uid, url, width, height, target, score, stars, jump_link);
    }

    public static final class Builder extends Message.Builder<VideoData, Builder> {
        public String gid;
        public String snapshot;
        public Long uid;
        public String url;
        public Integer width;
        public Integer height;
        public Long target;
        public Long score;
        public Integer stars;
        public String jump_link;

        public Builder() {
        }

        public Builder gid(String gid) {
            this.gid = gid;
            return this;
        }

        public Builder snapshot(String snapshot) {
            this.snapshot = snapshot;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder uid(Number uid) {
            // An int argument such as 7 cannot box to Long, so uid(7) resolves here and stores 7L.
            this.uid = uid == null ? null : uid.longValue();
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder width(Integer width) {
            this.width = width;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder width(Number width) {
            // intValue narrows, so a Long 3000000000 wraps to -1294967296 and a Double 2.9 becomes
            // 2.
            this.width = width == null ? null : width.intValue();
            return this;
        }

        public Builder height(Integer height) {
            this.height = height;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder height(Number height) {
            // Narrows in the same way as width: only the low 32 bits of a long survive.
            this.height = height == null ? null : height.intValue();
            return this;
        }

        public Builder target(Long target) {
            this.target = target;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder target(Number target) {
            // An Integer or Short widens to Long without loss. Floating-point arguments lose their
            // fraction, so 4.5 becomes 4.
            this.target = target == null ? null : target.longValue();
            return this;
        }

        public Builder score(Long score) {
            this.score = score;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder score(Number score) {
            // Converts in the same way as target, so score(10) stores 10L.
            this.score = score == null ? null : score.longValue();
            return this;
        }

        public Builder stars(Integer stars) {
            this.stars = stars;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder stars(Number stars) {
            // Narrows like width, so stars(5L) stores 5, and longs outside int range wrap.
            this.stars = stars == null ? null : stars.intValue();
            return this;
        }

        /**
         * Stores the link reference unchecked; null clears it.
         */
        public Builder jump_link(String jump_link) {
            this.jump_link = jump_link;
            return this;
        }

        @Override
        public VideoData build() {
            return new VideoData(this);
        }
    }
}
