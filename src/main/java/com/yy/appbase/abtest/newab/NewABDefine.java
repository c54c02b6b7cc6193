/*
 * Names A/B tests by key and asks ABTestManager for the user's group on every call. The result
 * therefore follows later setTest calls rather than a value cached here.
 */
package com.yy.appbase.abtest.newab;

import com.yy.appbase.abtest.ABTestManager;

/**
 * A/B tests the app asks for, by test key.
 */
public final class NewABDefine {
    /** AI invite for users registered 30+ days ago. */
    public static final NewABDefine HAGO_ANDROID_30OLD_AI_INVITE_1029 = new NewABDefine("hago_android_30old_ai_invite_1029");
    /** Startup optimisation test. */
    public static final NewABDefine START_TEST = new NewABDefine("start_test");

    private final String key;

    private NewABDefine(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The user's group in this test, null while unknown. */
    public NAB getTest() {
        return ABTestManager.getInstance().getTest(key);
    }

    @Override
    public String toString() {
        // Prints, for example, start_test=B, or start_test=null while no group is set.
        return key + "=" + getTest();
    }
}
