/*
 * Associates a cid string with a biz.PluginInfo in one immutable wire message. ADAPTER writes cid
 * under tag 1 and the nested value through biz.PluginInfo's adapter under tag 2. The Builder,
 * constructor and newBuilder pass both values along by reference, with no copying or checks.
 */
package net.ihago.channel.srv.mgr;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import java.util.Objects;
import okio.ByteString;

/**
 * Protocol message ChannelPlugin, in the style of a generated wire message: public final fields, a
 * Builder with fluent setters, and a reflective ADAPTER for the wire encoding.
 */
public final class ChannelPlugin extends AndroidMessage<ChannelPlugin, ChannelPlugin.Builder> {
    public static final ProtoAdapter<ChannelPlugin> ADAPTER = ProtoAdapter.newMessageAdapter(ChannelPlugin.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cid;

    /**
     * The adapter is named as a string and resolved at runtime, so biz.PluginInfo must expose a
     * static ADAPTER.
     */
    @WireField(tag = 2, adapter = "biz.PluginInfo#ADAPTER")
    public final biz.PluginInfo plugin_info;

    public ChannelPlugin(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.cid = builder.cid;
        this.plugin_info = builder.plugin_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cid = cid;
        builder.plugin_info = plugin_info;
        return builder;
    }

    /**
     * True when no field is set, as for a message decoded from empty bytes.
     */
    public boolean __isDefaultInstance() {
        // Setting either field makes this false, even if plugin_info has no fields of its own set.
        return cid == null && plugin_info == null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChannelPlugin)) {
            return false;
        }
        ChannelPlugin o = (ChannelPlugin) other;
        // Nested equality delegates to biz.PluginInfo.equals.
        return Objects.equals(cid, o.cid)
                && Objects.equals(plugin_info, o.plugin_info);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid, plugin_info);
    }

    public static final class Builder extends Message.Builder<ChannelPlugin, Builder> {
        public String cid;
        public biz.PluginInfo plugin_info;

        public Builder() {
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        /**
         * Stores the reference unchecked, so null clears the plugin info.
         */
        public Builder plugin_info(biz.PluginInfo plugin_info) {
            this.plugin_info = plugin_info;
            return this;
        }

        @Override
        public ChannelPlugin build() {
            return new ChannelPlugin(this);
        }
    }
}
