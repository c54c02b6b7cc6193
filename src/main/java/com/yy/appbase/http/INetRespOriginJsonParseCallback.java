package com.yy.appbase.http;

/**
 * An {@link INetRespCallback} that wants the raw response only: the body is not parsed and the
 * bean argument is null.
 */
public interface INetRespOriginJsonParseCallback<T> extends INetRespCallback<T> {
}
