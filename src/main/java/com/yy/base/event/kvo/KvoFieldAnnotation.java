/*
 * Declares the runtime-retained field annotation that KvoSource.findField reads to key a field
 * under a chosen property name instead of its Java field name.
 */
package com.yy.base.event.kvo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a field of a KvoSource as an observable property; observers and setValue use this name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KvoFieldAnnotation {
    String name();
}
