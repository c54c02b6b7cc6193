/*
 * Holds the common header that both envelope messages carry at tag 1: a record of strings and
 * numbers that ADAPTER encodes and decodes. Values are set on a mutable Builder, frozen into a
 * Header by build(), and turned back into a Builder by newBuilder() when a changed copy is needed.
 * Every field is nullable and null means absent, so equals, hashCode and __isDefaultInstance all
 * treat two unset fields as equal.
 */
package common;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message Header, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class Header extends AndroidMessage<Header, Header.Builder> {
    public static final ProtoAdapter<Header> ADAPTER = ProtoAdapter.newMessageAdapter(Header.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sname;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long seqid;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long code;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String reason;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String lang;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String version;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomid;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gameid;

    public Header(Builder builder) {
        // Unknown fields are always passed as empty. Anything placed in the builder's unknown
        // fields is therefore not kept in the built message.
        super(ADAPTER, ByteString.EMPTY);
        this.sname = builder.sname;
        this.seqid = builder.seqid;
        this.code = builder.code;
        this.reason = builder.reason;
        this.lang = builder.lang;
        this.version = builder.version;
        this.roomid = builder.roomid;
        this.gameid = builder.gameid;
    }

    @Override
    public Builder newBuilder() {
        // Each reference is copied into a fresh Builder. Strings and Longs are immutable, so later
        // changes on the builder never reach this Header.
        Builder builder = new Builder();
        builder.sname = sname;
        builder.seqid = seqid;
        builder.code = code;
        builder.reason = reason;
        builder.lang = lang;
        builder.version = version;
        builder.roomid = roomid;
        builder.gameid = gameid;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return sname == null && seqid == null && code == null && reason == null && lang == null && version == null && roomid == null && gameid == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Header)) {
            return false;
        }
        Header o = (Header) other;
        // Fields are compared one by one with Objects.equals, so two nulls match. Header is final,
        // so the instanceof test also excludes subclasses.
        return Objects.equals(sname, o.sname)
                && Objects.equals(seqid, o.seqid)
                && Objects.equals(code, o.code)
                && Objects.equals(reason, o.reason)
                && Objects.equals(lang, o.lang)
                && Objects.equals(version, o.version)
                && Objects.equals(roomid, o.roomid)
                && Objects.equals(gameid, o.gameid);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals, in a fixed order, so equal headers always get
        // equal hashes.
        return Objects.hash(sname, seqid, code, reason, lang, version, roomid, gameid);
    }

    public static final class Builder extends Message.Builder<Header, Builder> {
        public String sname;
        public Long seqid;
        public Long code;
        public String reason;
        public String lang;
        public String version;
        public String roomid;
        public String gameid;

        public Builder() {
        }

        public Builder sname(String sname) {
            this.sname = sname;
            return this;
        }

        /**
         * A null literal resolves here, because Long is more specific than Number, and a boxed
         * Long does too. An int literal such as 7 boxes to Integer and goes to the Number overload
         * instead.
         */
        public Builder seqid(Long seqid) {
            this.seqid = seqid;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder seqid(Number seqid) {
            // longValue() drops any fraction, so 2.9 is stored as 2L. A null argument clears the
            // field.
            this.seqid = seqid == null ? null : seqid.longValue();
            return this;
        }

        public Builder code(Long code) {
            this.code = code;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Long. */
        public Builder code(Number code) {
            // Uses the same conversion as seqid: an int 404 becomes 404L, and a Double 1.5 becomes
            // 1L.
            this.code = code == null ? null : code.longValue();
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder roomid(String roomid) {
            this.roomid = roomid;
            return this;
        }

        public Builder gameid(String gameid) {
            this.gameid = gameid;
            return this;
        }

        @Override
        public Header build() {
            return new Header(this);
        }
    }
}
