package com.yy.appbase.abtest.serverab;

import com.yy.appbase.abtest.IGetABTestCallback;

/**
 * A/B tests decided by the server.
 */
public interface IServerABService {
    /**
     * Fetches the server A/B value of key; the callback (may be null) gets the value.
     */
    void getServerAB(String key, IGetABTestCallback callback);
}
