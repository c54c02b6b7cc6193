/*
 * Returns the AudioManager system service already cast to its type, or null when no context is
 * given.
 */
package com.yy.base.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Typed access to system services.
 */
public final class SystemServiceUtils {

    private SystemServiceUtils() {
    }

    public static AudioManager getAudioManager(Context context) {
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
