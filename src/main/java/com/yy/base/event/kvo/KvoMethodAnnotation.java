/*
 * Declares the runtime method annotation for observers; KvoSource.deliver switches on the thread
 * value, and any value other than THREAD_MAIN or THREAD_WORK runs the observer inline, the same as
 * THREAD_CURRENT.
 */
package com.yy.base.event.kvo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (taking one KvoEventIntent) that observes the property {@link #name()} of sources
 * of class {@link #sourceClass()}.
 * <p>thread: {@link #THREAD_CURRENT} calls it on the thread that changed the value,
 * {@link #THREAD_MAIN} on the main thread (directly when already there), {@link #THREAD_WORK} on a
 * worker thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface KvoMethodAnnotation {

    int THREAD_CURRENT = 0;
    int THREAD_MAIN = 1;
    int THREAD_WORK = 2;

    String name();

    Class<?> sourceClass();

    int thread() default THREAD_CURRENT;
}
