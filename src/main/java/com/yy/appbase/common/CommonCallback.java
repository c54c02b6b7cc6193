/*
 * Signals completion once, with no result passed.
 */
package com.yy.appbase.common;

/**
 * A callback without arguments, called once when the awaited work has finished.
 */
public interface CommonCallback {
    void onFinish();
}
