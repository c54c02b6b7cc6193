/*
 * Reports whether the user is in group B of the start test; an unknown (null) group reads as
 * false.
 */
package com.yy.appbase.abtest;

import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;

/**
 * The startup optimisation test: group B moves start-up work off the main thread.
 */
public final class StartABTestUtil {
    private StartABTestUtil() {
    }

    public static boolean isStartTest() {
        return NAB.B.equals(NewABDefine.START_TEST.getTest());
    }
}
