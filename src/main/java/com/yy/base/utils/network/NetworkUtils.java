/*
 * Reports whether the device has a connected network and of which kind, all from the active
 * NetworkInfo of ConnectivityManager. Each public method goes through active, which turns a null
 * context, a missing service or a SecurityException (such as a missing network-state permission)
 * into null. Null always counts as no connection.
 */
package com.yy.base.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity state from ConnectivityManager.
 */
public final class NetworkUtils {

    /**
     * These are the values returned by getNetworkType; NONE also covers a network that is active
     * but not connected.
     */
    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_MOBILE = 2;
    public static final int NETWORK_TYPE_OTHER = 3;

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiActive(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** One of NETWORK_TYPE_NONE, _WIFI, _MOBILE, _OTHER. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        NetworkInfo info = active(context);
        // A network that is active but still connecting reports NONE, not its transport type.
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_TYPE_MOBILE;
            // Any other transport, such as ethernet or Bluetooth, falls into OTHER.
            default:
                return NETWORK_TYPE_OTHER;
        }
    }
}
