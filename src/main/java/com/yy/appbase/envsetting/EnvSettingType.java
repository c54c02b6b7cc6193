/*
 * Persisted by constant name; a renamed constant reads back as Product.
 */
package com.yy.appbase.envsetting;

/**
 * Back end environment the app talks to.
 */
public enum EnvSettingType {
    Product,
    Test,
    Dev
}
