/*
 * Immutable: both fields are public final, set only by the constructor, and the getters return
 * them unchanged.
 */
package com.yy.game.module.jscallappmodule.model;

/**
 * The value (JSON, or "" when none) of one A/B test for a game.
 */
public class ABTestBean {
    public final String testName;
    public final String data;

    public ABTestBean(String testName, String data) {
        this.testName = testName;
        this.data = data;
    }

    public String getTestName() {
        return testName;
    }

    public String getData() {
        return data;
    }
}
