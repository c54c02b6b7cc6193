/*
 * Checks and requests Android runtime permissions. request answers at once when everything is
 * already granted, and reports denial at once when it cannot ask. Otherwise it stores the listener
 * under a fresh request code and asks the Activity; the later onRequestPermissionsResult call for
 * that code removes the entry and answers the listener. The pending map and counter are static,
 * shared by all callers and guarded by the class lock.
 */
package com.yy.appbase.permission.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

/**
 * Runtime permission checks and requests. A request goes to the Activity; the Activity forwards
 * its onRequestPermissionsResult to {@link #onRequestPermissionsResult}, which answers the
 * listener. Without an Activity a missing permission is reported as denied.
 */
public final class PermissionHelper {
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};

    /**
     * Codes run from 0x5100 to 0x51FF because the counter is masked to its low 8 bits; for
     * example, counter 256 maps back to 0x5100.
     */
    private static final int REQUEST_CODE_BASE = 0x5100;
    private static final SparseArray<Pending> sPending = new SparseArray<>();
    private static int sNextRequest;

    private static final class Pending {
        final String[] permissions;
        final IPermissionListener listener;

        Pending(String[] permissions, IPermissionListener listener) {
            this.permissions = permissions;
            this.listener = listener;
        }
    }

    private PermissionHelper() {
    }

    /**
     * Every listed permission must be granted: an empty list yields true and a null Context yields
     * false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when at least one of the location permissions is granted. */
    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        for (String permission : LOCATION) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for the location permission; {@code needGuide} asks the caller's guide to be shown
     * first, and there is none here.
     */
    public static void requestLocationPermission(Context context, IPermissionListener listener, boolean needGuide) {
        // Either location permission is enough here, whereas request would need both, because
        // hasPermissions checks all of them.
        if (hasLocationPermission(context)) {
            if (listener != null) {
                listener.onPermissionGranted(LOCATION);
            }
            return;
        }
        request(context, LOCATION, listener);
    }

    public static void requestRecordAudioPermission(Context context, IPermissionListener listener) {
        request(context, RECORD_AUDIO, listener);
    }

    public static synchronized void request(Context context, String[] permissions, IPermissionListener listener) {
        if (hasPermissions(context, permissions)) {
            if (listener != null) {
                listener.onPermissionGranted(permissions);
            }
            return;
        }
        // Only an Activity can show the system dialog, and below Android 6.0 (M) there is no
        // runtime request, so the listener hears of denial at once.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null) {
                listener.onPermissionDenied(permissions);
            }
            return;
        }
        // Example: counter value 3 gives 0x5100 + 3 = 0x5103.
        int requestCode = REQUEST_CODE_BASE + (sNextRequest++ & 0xff);
        // Stored before asking, so the answer that returns through the Activity can find its
        // listener.
        sPending.put(requestCode, new Pending(permissions, listener));
        ((Activity) context).requestPermissions(permissions, requestCode);
    }

    /**
     * To be called from Activity.onRequestPermissionsResult. Returns true when the request was
     * one of ours.
     */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Pending pending;
        synchronized (PermissionHelper.class) {
            // Removed under the lock so each code is answered only once; the listener is called
            // outside the lock.
            pending = sPending.get(requestCode);
            if (pending == null) {
                return false;
            }
            sPending.remove(requestCode);
        }
        boolean granted = false;
        // One granted result is enough: asking for LOCATION and getting only coarse calls
        // onPermissionGranted. A null or empty results array, as after a cancelled dialog, counts
        // as denied.
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    break;
                }
            }
        }
        if (pending.listener != null) {
            // Prefers the array from the system result and falls back to the one that was asked
            // for.
            String[] asked = permissions != null ? permissions : pending.permissions;
            if (granted) {
                pending.listener.onPermissionGranted(asked);
            } else {
                pending.listener.onPermissionDenied(asked);
            }
        }
        return true;
    }
}
