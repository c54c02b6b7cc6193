/*
 * Ad kinds paired with the int codes passed as adType to IAdService.cacheAd.
 */
package com.yy.socialplatformbase.data;

/**
 * Kinds of ads.
 */
public enum AdvertiseType {
    banner(1),
    interstitial(2),
    motivation(3),
    nativead(4);

    private final int value;

    AdvertiseType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over values(); fromValue(3) gives motivation, and an unknown code such as 0
     * gives null.
     */
    public static AdvertiseType fromValue(int value) {
        for (AdvertiseType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}
