/*
 * Wraps a common.Header, a PushResultUri value and a block of raw bytes into one immutable
 * message. The bytes in data are held as an okio ByteString and are never decoded by this class.
 * The Builder collects the three values, the constructor copies them into final fields, and
 * newBuilder copies them back for changes. ADAPTER encodes header and uri through the ADAPTER
 * fields named in their annotations, and data as a length-delimited bytes field.
 */
package ikxd.gameresult;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PushProto, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PushProto extends AndroidMessage<PushProto, PushProto.Builder> {
    public static final ProtoAdapter<PushProto> ADAPTER = ProtoAdapter.newMessageAdapter(PushProto.class);

    private static final long serialVersionUID = 0L;

    /**
     * The adapter string names a static field that is looked up by reflection, so common.Header
     * must expose a public ADAPTER under that name.
     */
    @WireField(tag = 1, adapter = "common.Header#ADAPTER")
    public final common.Header header;

    @WireField(tag = 2, adapter = "ikxd.gameresult.PushResultUri#ADAPTER")
    public final PushResultUri uri;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString data;

    public PushProto(Builder builder) {
        // Unknown fields are never kept: the set passed up is always empty, whatever the builder
        // collected.
        super(ADAPTER, ByteString.EMPTY);
        this.header = builder.header;
        this.uri = builder.uri;
        this.data = builder.data;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.header = header;
        builder.uri = uri;
        builder.data = data;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Checks references only, so a data that is present but holds no bytes still counts as
        // set.
        return header == null && uri == null && data == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PushProto)) {
            return false;
        }
        PushProto o = (PushProto) other;
        // ByteString equality compares contents, so two pushes holding the same bytes in distinct
        // ByteString instances are equal.
        return Objects.equals(header, o.header)
                && Objects.equals(uri, o.uri)
                && Objects.equals(data, o.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header, uri, data);
    }

    public static final class Builder extends Message.Builder<PushProto, Builder> {
        public common.Header header;
        public PushResultUri uri;
        public ByteString data;

        public Builder() {
        }

        public Builder header(common.Header header) {
            this.header = header;
            return this;
        }

        public Builder uri(PushResultUri uri) {
            this.uri = uri;
            return this;
        }

        public Builder data(ByteString data) {
            this.data = data;
            return this;
        }

        @Override
        public PushProto build() {
            return new PushProto(this);
        }
    }
}
