/*
 * Stand-in for the game SDK (com.yy.hago.gamesdk, not served): small working replacement, only the
 * members this module calls. A result callback of the SDK.
 */
package com.yy.hago.gamesdk.interfaces;

public interface ICommonCallback<T> {

    void onSuccess(T value);

    void onError(int code, String msg);
}
