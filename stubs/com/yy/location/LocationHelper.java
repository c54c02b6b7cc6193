/*
 * Stand-in for the device location component (com.yy.location, not served): small working
 * replacement, only the members this module calls. It answers the location last given to it
 * (setLocationInfo) or, when it has none, the device's last known location from the system
 * LocationManager where the app may read it; otherwise null.
 */
package com.yy.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationHelper {

    private static volatile Context sContext;
    private static volatile LocationInfo sLocation;

    private LocationHelper() {
    }

    public static void init(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static void setLocationInfo(LocationInfo info) {
        sLocation = info;
    }

    /**
     * @param useCache true to accept the location already known; false asks the system first.
     */
    public static LocationInfo getLocationInfo(boolean useCache) {
        LocationInfo cached = sLocation;
        if (useCache && cached != null) {
            return cached;
        }
        LocationInfo fresh = readSystemLocation();
        if (fresh != null) {
            sLocation = fresh;
            return fresh;
        }
        return cached;
    }

    private static LocationInfo readSystemLocation() {
        Context context = sContext;
        if (context == null) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best != null ? new LocationInfo(best.getLatitude(), best.getLongitude(), best.getTime()) : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
