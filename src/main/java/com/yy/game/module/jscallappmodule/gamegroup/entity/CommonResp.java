/*
 * Holds a code and a message that Gson maps to the JSON keys code and msg; an instance built with
 * the no-argument constructor carries code 0 and an empty message.
 */
package com.yy.game.module.jscallappmodule.gamegroup.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A plain answer to a group request: a code (0 = done) and a message.
 */
public class CommonResp {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg = "";

    public CommonResp() {
    }

    public CommonResp(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
