/*
 * Stand-in for the device location component (com.yy.location, not served): the location value the
 * module reads.
 */
package com.yy.location;

public class LocationInfo {

    private final double latitude;
    private final double longitude;
    private final long time;

    public LocationInfo(double latitude, double longitude) {
        this(latitude, longitude, System.currentTimeMillis());
    }

    public LocationInfo(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "LocationInfo{" + latitude + ", " + longitude + "}";
    }
}
