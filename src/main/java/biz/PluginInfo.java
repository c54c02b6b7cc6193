/*
 * Holds a plugin's type and pid as an immutable Wire protocol message. Callers fill a Builder, and
 * its build passes the builder to the constructor, which copies both fields. newBuilder does the
 * reverse, so a message can be changed by copying it. ADAPTER encodes and decodes by reading the
 * WireField tags 1 and 2 reflectively. equals, hashCode and __isDefaultInstance look only at those
 * two fields.
 */
package biz;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message PluginInfo, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class PluginInfo extends AndroidMessage<PluginInfo, PluginInfo.Builder> {
    public static final ProtoAdapter<PluginInfo> ADAPTER = ProtoAdapter.newMessageAdapter(PluginInfo.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pid;

    public PluginInfo(Builder builder) {
        // The message is created with an empty unknown-fields payload, whatever the builder
        // carries.
        super(ADAPTER, ByteString.EMPTY);
        this.type = builder.type;
        this.pid = builder.pid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.pid = pid;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        return type == null && pid == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PluginInfo)) {
            return false;
        }
        PluginInfo o = (PluginInfo) other;
        return Objects.equals(type, o.type)
                && Objects.equals(pid, o.pid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, pid);
    }

    public static final class Builder extends Message.Builder<PluginInfo, Builder> {
        public Integer type;
        public String pid;

        public Builder() {
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        /** Accepts any number (int, long, ...) and stores it as Integer. */
        public Builder type(Number type) {
            // intValue narrows without a range check: 3L gives 3, 2.9 gives 2, and 4294967297L
            // wraps to 1. An int or Integer argument resolves to the Integer overload instead.
            this.type = type == null ? null : type.intValue();
            return this;
        }

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        @Override
        public PluginInfo build() {
            return new PluginInfo(this);
        }
    }
}
