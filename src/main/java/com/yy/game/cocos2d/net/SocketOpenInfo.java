/*
 * Holds the remote IP address a websocket reported when it opened.
 */
package com.yy.game.cocos2d.net;

/**
 * What is known about a websocket when it opens (the remote address).
 */
public class SocketOpenInfo {
    private String remoteIp;

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }
}
