/*
 * Plain mutable holder: uri, time and returnCode are stored as given, with no checks, and default
 * to null, 0 and 0.
 */
package com.yy.game.bean;

/**
 * A metric the game reports: request uri, time spent and return code.
 */
public class MetricsBean {
    private String uri;
    private long time;
    private int returnCode;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
