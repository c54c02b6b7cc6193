/*
 * Holds two repeated lists of result entries, PK results and single results, and turns the
 * builder's lists into immutable copies on build. The builder keeps whatever list reference it is
 * given, and the constructor snapshots it. newBuilder() hands out fresh mutable copies, so a
 * message never changes after build() while its builders stay editable.
 */
package net.ihago.activity.srv.mpl;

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
 * Protocol message ResultPageRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class ResultPageRes extends AndroidMessage<ResultPageRes, ResultPageRes.Builder> {
    public static final ProtoAdapter<ResultPageRes> ADAPTER = ProtoAdapter.newMessageAdapter(ResultPageRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "net.ihago.activity.srv.mpl.PkResult#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PkResult> pkResult;

    @WireField(tag = 2, adapter = "net.ihago.activity.srv.mpl.SingleResult#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SingleResult> singleResults;

    public ResultPageRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        // Copying before wrapping detaches the message from the builder's list, so later adds to
        // the builder, or to a list passed into it, do not show up here. A null list becomes empty
        // rather than null.
        this.pkResult = Collections.unmodifiableList(new ArrayList<PkResult>(builder.pkResult == null ? Collections.<PkResult>emptyList() : builder.pkResult));
        this.singleResults = Collections.unmodifiableList(new ArrayList<SingleResult>(builder.singleResults == null ? Collections.<SingleResult>emptyList() : builder.singleResults));
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Fresh ArrayLists are needed because the message lists are unmodifiable, and editing them
        // through the builder would throw UnsupportedOperationException.
        builder.pkResult = new ArrayList<PkResult>(pkResult);
        builder.singleResults = new ArrayList<SingleResult>(singleResults);
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // The lists are never null after construction, so emptiness is the unset test. A list
        // holding even one entry with no fields set still counts as set.
        return pkResult.isEmpty() && singleResults.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ResultPageRes)) {
            return false;
        }
        ResultPageRes o = (ResultPageRes) other;
        return Objects.equals(pkResult, o.pkResult)
                && Objects.equals(singleResults, o.singleResults);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pkResult, singleResults);
    }

    public static final class Builder extends Message.Builder<ResultPageRes, Builder> {
        public List<PkResult> pkResult = new ArrayList<PkResult>();
        public List<SingleResult> singleResults = new ArrayList<SingleResult>();

        public Builder() {
        }

        public Builder pkResult(List<PkResult> pkResult) {
            // The given list is stored by reference until build(), not copied. Null is replaced
            // with a new empty list so that later adds on the builder field do not fail.
            this.pkResult = pkResult == null ? new ArrayList<PkResult>() : pkResult;
            return this;
        }

        public Builder singleResults(List<SingleResult> singleResults) {
            this.singleResults = singleResults == null ? new ArrayList<SingleResult>() : singleResults;
            return this;
        }

        @Override
        public ResultPageRes build() {
            return new ResultPageRes(this);
        }
    }
}
