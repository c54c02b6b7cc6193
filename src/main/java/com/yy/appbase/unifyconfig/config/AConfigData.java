/*
 * Base type of parsed configurations; its default methods do nothing or return null, so subclasses
 * override both.
 */
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;

/**
 * A configuration parsed from its JSON text.
 */
public abstract class AConfigData {

    /** The key this configuration is delivered under. */
    public BssCode getBssCode() {
        return null;
    }

    /**
     * Parses the configuration's JSON text into this object.
     */
    public void parseConfig(String config) {
    }
}
