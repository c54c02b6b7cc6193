/*
 * Immutable description of a pk room, made through the nested Builder and then read through
 * getters.
 */
package com.yy.hiyo.game.base;

/**
 * The room a pk game is played in: room id, join token, game url and the game's payload.
 */
public class PkGameResource {
    private final String roomid;
    /**
     * The array is stored as given and getToken returns it unchanged, so a caller that writes into
     * it changes this resource's token too.
     */
    private final byte[] token;
    private final String url;
    private final String payload;

    /**
     * No field is required; anything left unset on the builder is null here.
     */
    private PkGameResource(Builder builder) {
        this.roomid = builder.roomid;
        this.token = builder.token;
        this.url = builder.url;
        this.payload = builder.payload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getRoomid() { return roomid; }
    public byte[] getToken() { return token; }
    public String getUrl() { return url; }
    public String getPayload() { return payload; }

    public static final class Builder {
        private String roomid;
        private byte[] token;
        private String url;
        private String payload;

        public Builder roomid(String v) { roomid = v; return this; }
        public Builder token(byte[] v) { token = v; return this; }
        public Builder url(String v) { url = v; return this; }
        public Builder payload(String v) { payload = v; return this; }

        public PkGameResource build() { return new PkGameResource(this); }
    }
}
