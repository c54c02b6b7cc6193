package com.yy.appbase.http;

/**
 * The common JSON envelope of the HTTP API: {"code":0,"message":"...","data":{...}}.
 */
public class BaseResponseBean<T> {
    /**
     * Starts at -1, so an envelope without a code member, or a bean never filled, reports
     * isSuccess false.
     */
    public int code = -1;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "BaseResponseBean{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
