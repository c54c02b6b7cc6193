/*
 * Carries a list of sub-account id strings for a batch request. The Builder collects ids in a
 * mutable list, the constructor freezes a copy of it, and newBuilder() returns a builder over a
 * fresh copy. Order and duplicates are kept exactly as given.
 */
package net.ihago.base.api.subaccount;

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
 * Protocol message BatchGetSAInfoReq, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class BatchGetSAInfoReq extends AndroidMessage<BatchGetSAInfoReq, BatchGetSAInfoReq.Builder> {
    public static final ProtoAdapter<BatchGetSAInfoReq> ADAPTER = ProtoAdapter.newMessageAdapter(BatchGetSAInfoReq.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> sub_account_ids;

    public BatchGetSAInfoReq(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // A null builder list becomes an empty one. The unmodifiable copy means a later change to
        // the caller's list, such as adding a third id after build(), is not seen here.
        this.sub_account_ids = Collections.unmodifiableList(new ArrayList<String>(builder.sub_account_ids == null ? Collections.<String>emptyList() : builder.sub_account_ids));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sub_account_ids = new ArrayList<String>(sub_account_ids);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Only the list size matters, so a list holding a single blank id still counts as set.
        return sub_account_ids.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BatchGetSAInfoReq)) {
            return false;
        }
        BatchGetSAInfoReq o = (BatchGetSAInfoReq) other;
        // List equality compares elements pairwise and in order, so [a, b] and [b, a] are
        // different requests.
        return Objects.equals(sub_account_ids, o.sub_account_ids);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sub_account_ids);
    }

    public static final class Builder extends Message.Builder<BatchGetSAInfoReq, Builder> {
        public List<String> sub_account_ids = new ArrayList<String>();

        public Builder() {
        }

        public Builder sub_account_ids(List<String> sub_account_ids) {
            // Stores the caller's list by reference until build(), so changes made to that list
            // before build() end up in the message.
            this.sub_account_ids = sub_account_ids == null ? new ArrayList<String>() : sub_account_ids;
            return this;
        }

        @Override
        public BatchGetSAInfoReq build() {
            return new BatchGetSAInfoReq(this);
        }
    }
}
