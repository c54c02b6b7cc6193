/*
 * Carries a notification id from NotificationDef and an untyped payload whose type each id
 * defines. obtain just constructs a new instance with no pooling, so a notification object is
 * never reused.
 */
package com.yy.framework.core;

/**
 * A broadcast event: its id and an optional payload.
 */
public class Notification {

    public int id;
    public Object extObj;

    public Notification(int id) {
        this(id, null);
    }

    public Notification(int id, Object extObj) {
        this.id = id;
        this.extObj = extObj;
    }

    public static Notification obtain(int id) {
        return new Notification(id);
    }

    public static Notification obtain(int id, Object extObj) {
        return new Notification(id, extObj);
    }

    @Override
    public String toString() {
        return "Notification{id=" + id + ", extObj=" + extObj + "}";
    }
}
