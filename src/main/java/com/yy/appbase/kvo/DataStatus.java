/*
 * Holds one observable int status that moves between NONE, LOADING, SUCCESS and FAIL. The three
 * transition methods write it through setValue under the "status" key, so KVO observers bound to
 * that name are notified, while getStatus and isSuccess read the field directly.
 */
package com.yy.appbase.kvo;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * Observable loading state of a piece of data: none, loading, success or fail.
 */
public class DataStatus extends KvoSource {
    public static final String Kvo_status = "status";

    public static final int NONE = 0;
    public static final int LOADING = 1;
    public static final int SUCCESS = 2;
    public static final int FAIL = 3;

    @KvoFieldAnnotation(name = Kvo_status)
    public int status = NONE;

    public void loading() {
        setValue(Kvo_status, LOADING);
    }

    public void success() {
        setValue(Kvo_status, SUCCESS);
    }

    public void fail() {
        setValue(Kvo_status, FAIL);
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }
}
