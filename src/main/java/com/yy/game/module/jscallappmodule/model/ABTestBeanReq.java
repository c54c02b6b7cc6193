/*
 * testNames starts as an empty list rather than null, and report defaults to false until set.
 */
package com.yy.game.module.jscallappmodule.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's request for A/B test values: the tests, and whether reading them is reported.
 */
public class ABTestBeanReq {
    public List<String> testNames = new ArrayList<>();
    public boolean report;

    public List<String> getTestNames() {
        return testNames;
    }

    public boolean getReport() {
        return report;
    }
}
