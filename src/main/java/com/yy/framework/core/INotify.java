/*
 * Is the callback through which NotificationCenter hands an observer each notification whose id it
 * registered for.
 */
package com.yy.framework.core;

/**
 * Receives the notifications it registered for with NotificationCenter.
 */
public interface INotify {
    void notify(Notification notification);
}
