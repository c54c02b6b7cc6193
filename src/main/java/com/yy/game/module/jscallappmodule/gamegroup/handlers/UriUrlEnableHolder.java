/*
 * Pairs a uri with an enable flag that Gson reads and writes under the keys uri and enable. enable
 * is a boxed Boolean, so it is null when the key is absent, and callers must handle that.
 */
package com.yy.game.module.jscallappmodule.gamegroup.handlers;

import com.google.gson.annotations.SerializedName;

/**
 * A uri and whether its url parameters are UTF-8 encoded.
 */
public class UriUrlEnableHolder {
    @SerializedName("uri")
    private String uri;
    @SerializedName("enable")
    private Boolean enable;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
