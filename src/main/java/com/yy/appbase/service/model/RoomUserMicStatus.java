/*
 * Tracks whether one user's microphone is open, as a KVO source keyed by the user's uid.
 */
package com.yy.appbase.service.model;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * Observable microphone state of one user in a voice room ("micOpen" changes are observable).
 */
public class RoomUserMicStatus extends KvoSource {
    public static final String Kvo_micOpen = "micOpen";

    /**
     * Fixed at construction, since it identifies whose microphone this is.
     */
    private final long uid;
    @KvoFieldAnnotation(name = Kvo_micOpen)
    public boolean micOpen;

    public RoomUserMicStatus(long uid, boolean micOpen) {
        this.uid = uid;
        this.micOpen = micOpen;
    }

    public long getUid() {
        return uid;
    }

    public boolean isMicOpen() {
        return micOpen;
    }

    public void setMicOpen(boolean open) {
        // Goes through KvoSource by the annotated name; a direct write to the public field does
        // not pass through setValue.
        setValue(Kvo_micOpen, open);
    }
}
