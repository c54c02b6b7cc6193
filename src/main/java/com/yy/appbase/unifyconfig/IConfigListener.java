/*
 * Callback that a configuration holder calls with the new data, which may be null.
 */
package com.yy.appbase.unifyconfig;

import com.yy.appbase.unifyconfig.config.AConfigData;

/**
 * Told when a configuration is (re)loaded.
 */
public interface IConfigListener<T extends AConfigData> {
    void onUpdateConfig(AConfigData data);
}
