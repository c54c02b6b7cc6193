/*
 * Stand-in for the ReLinker library (not served): small working replacement, only the members this
 * module calls. It loads a native library through System.loadLibrary and reports a missing one as
 * ReLinker does, with a MissingLibraryException (a RuntimeException), or to the listener. The native
 * game runtime's library is the runtime stand-in itself (plain Java), so that name loads at once.
 */
package com.getkeepsafe.relinker;

import android.content.Context;

public final class ReLinker {

    public interface LoadListener {
        void success();

        void failure(Throwable t);
    }

    public static final class MissingLibraryException extends RuntimeException {
        public MissingLibraryException(String library, Throwable cause) {
            super("Could not find '" + library + "'", cause);
        }
    }

    private ReLinker() {
    }

    public static void loadLibrary(Context context, String library) {
        loadLibrary(context, library, null, null);
    }

    public static void loadLibrary(Context context, String library, LoadListener listener) {
        loadLibrary(context, library, null, listener);
    }

    public static void loadLibrary(Context context, String library, String version) {
        loadLibrary(context, library, version, null);
    }

    public static void loadLibrary(Context context, String library, String version, LoadListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        }
        if (library == null || library.length() == 0) {
            throw new IllegalArgumentException("Given library is either null or empty");
        }
        try {
            if (!com.yy.webgame.runtime.GameLauncher.RUNTIME_LIBRARY.equals(library)) {
                System.loadLibrary(library);
            }
            if (listener != null) {
                listener.success();
            }
        } catch (UnsatisfiedLinkError | SecurityException e) {
            MissingLibraryException missing = new MissingLibraryException(library, e);
            if (listener != null) {
                listener.failure(missing);
                return;
            }
            throw missing;
        }
    }
}
