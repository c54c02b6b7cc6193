/*
 * Callback receiving an A/B test's JSON value together with an integer error code.
 */
package com.yy.appbase.abtest;

import org.json.JSONObject;

/**
 * Result of an A/B test value request: the test's JSON value (null when none) and an error code
 * (0 ok).
 */
public interface IGetABTestCallback {
    void onCallback(JSONObject json, int errorCode);
}
