/*
 * Immutable description of a loaded ad, given to IAdCallback.onAdLoadSuccess.
 */
package com.yy.socialplatformbase.data;

/**
 * A loaded ad.
 */
public class AdEntity {
    public final int adId;
    public final int adType;
    public final String title;

    public AdEntity(int adId, int adType, String title) {
        this.adId = adId;
        this.adType = adType;
        // A null title becomes "", so title is never null.
        this.title = title == null ? "" : title;
    }

    @Override
    public String toString() {
        return "AdEntity{adId=" + adId + ", adType=" + adType + ", title='" + title + "'}";
    }
}
