/*
 * Carries a list of SubAccountInfo entries as one wire message, which ADAPTER encodes and decodes
 * from the @WireField annotations. Data moves from a mutable Builder into an immutable message and
 * back. The constructor snapshots the builder's list into an unmodifiable copy, and newBuilder
 * returns a fresh mutable copy, so edits on one side never reach the other's list.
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
 * Protocol message GetMySubAccountsResp, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class GetMySubAccountsResp extends AndroidMessage<GetMySubAccountsResp, GetMySubAccountsResp.Builder> {
    public static final ProtoAdapter<GetMySubAccountsResp> ADAPTER = ProtoAdapter.newMessageAdapter(GetMySubAccountsResp.class);

    private static final long serialVersionUID = 0L;

    /**
     * REPEATED means each entry is written as its own tag-1 record, in list order. Once a message
     * is built, this list is never null.
     */
    @WireField(tag = 1, adapter = "net.ihago.base.api.subaccount.SubAccountInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SubAccountInfo> infos;

    public GetMySubAccountsResp(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // A null builder list becomes an empty one. Copying first means later edits to the
        // builder's list leave this message unchanged, though the SubAccountInfo elements
        // themselves are shared references.
        this.infos = Collections.unmodifiableList(new ArrayList<SubAccountInfo>(builder.infos == null ? Collections.<SubAccountInfo>emptyList() : builder.infos));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.infos = new ArrayList<SubAccountInfo>(infos);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // The constructor never leaves infos null, so emptiness alone decides the default.
        return infos.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMySubAccountsResp)) {
            return false;
        }
        GetMySubAccountsResp o = (GetMySubAccountsResp) other;
        // List equality depends on order, so the same entries in a different order are not equal.
        return Objects.equals(infos, o.infos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(infos);
    }

    public static final class Builder extends Message.Builder<GetMySubAccountsResp, Builder> {
        /**
         * Starts non-null so entries can be added directly without calling infos() first.
         */
        public List<SubAccountInfo> infos = new ArrayList<SubAccountInfo>();

        public Builder() {
        }

        public Builder infos(List<SubAccountInfo> infos) {
            // Null is replaced with a new empty list; any other list is kept by reference until
            // build copies it.
            this.infos = infos == null ? new ArrayList<SubAccountInfo>() : infos;
            return this;
        }

        @Override
        public GetMySubAccountsResp build() {
            return new GetMySubAccountsResp(this);
        }
    }
}
