/*
 * Defines a response message with a nullable Boolean valid at tag 1 and a string mpl_id at tag 2.
 * The Builder gathers both values, build() copies them into the immutable message and newBuilder()
 * copies them back. equals and hashCode use both fields. Nothing here links the two, so mpl_id may
 * be set whether valid is true, false or absent.
 */
package net.ihago.activity.srv.mpl;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message IsMplValidRes, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class IsMplValidRes extends AndroidMessage<IsMplValidRes, IsMplValidRes.Builder> {
    public static final ProtoAdapter<IsMplValidRes> ADAPTER = ProtoAdapter.newMessageAdapter(IsMplValidRes.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean valid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String mpl_id;

    public IsMplValidRes(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.valid = builder.valid;
        this.mpl_id = builder.mpl_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.valid = valid;
        builder.mpl_id = mpl_id;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Only both-null counts as default; valid set to false on its own already makes this
        // false.
        return valid == null && mpl_id == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IsMplValidRes)) {
            return false;
        }
        IsMplValidRes o = (IsMplValidRes) other;
        // For example, valid true with mpl_id null differs from valid true with an empty mpl_id,
        // because null and the empty string compare unequal.
        return Objects.equals(valid, o.valid)
                && Objects.equals(mpl_id, o.mpl_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(valid, mpl_id);
    }

    public static final class Builder extends Message.Builder<IsMplValidRes, Builder> {
        public Boolean valid;
        public String mpl_id;

        public Builder() {
        }

        public Builder valid(Boolean valid) {
            this.valid = valid;
            return this;
        }

        public Builder mpl_id(String mpl_id) {
            this.mpl_id = mpl_id;
            return this;
        }

        @Override
        public IsMplValidRes build() {
            return new IsMplValidRes(this);
        }
    }
}
