/*
 * Holds a request carrying a list of 64-bit user ids plus two optional strings, type and context,
 * and converts it to and from protocol buffer bytes through ADAPTER. Values are gathered in the
 * mutable Builder and frozen by build(). newBuilder() copies them back into a fresh Builder for
 * edits. Equality and hashing cover all three fields.
 */
package ikxd.appweb;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message TransMsgToWebReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class TransMsgToWebReq extends AndroidMessage<TransMsgToWebReq, TransMsgToWebReq.Builder> {
    public static final ProtoAdapter<TransMsgToWebReq> ADAPTER = ProtoAdapter.newMessageAdapter(TransMsgToWebReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED)
    public final List<Long> uids;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String context;

    public TransMsgToWebReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // Copies the builder's list into an unmodifiable one, so later changes to the builder
        // cannot reach this message; a null builder list becomes empty, which keeps uids non-null.
        this.uids = Collections.unmodifiableList(new ArrayList<Long>(builder.uids == null ? Collections.<Long>emptyList() : builder.uids));
        this.type = builder.type;
        this.context = builder.context;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Hands out a mutable copy, since the message's own list is unmodifiable and must not be
        // shared with the builder.
        builder.uids = new ArrayList<Long>(uids);
        builder.type = type;
        builder.context = context;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // uids is never null, so an empty list counts as unset.
        return uids.isEmpty() && type == null && context == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransMsgToWebReq)) {
            return false;
        }
        TransMsgToWebReq o = (TransMsgToWebReq) other;
        return Objects.equals(uids, o.uids)
                && Objects.equals(type, o.type)
                && Objects.equals(context, o.context);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uids, type, context);
    }

    public static final class Builder extends Message.Builder<TransMsgToWebReq, Builder> {
        public List<Long> uids = new ArrayList<Long>();
        public String type;
        public String context;

        public Builder() {
        }

        public Builder uids(List<Long> uids) {
            // Stores the caller's list itself, not a copy, until build() copies it; null is turned
            // into a fresh empty list.
            this.uids = uids == null ? new ArrayList<Long>() : uids;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder context(String context) {
            this.context = context;
            return this;
        }

        @Override
        public TransMsgToWebReq build() {
            return new TransMsgToWebReq(this);
        }
    }
}
