/*
 * Ad loading contract for games: banners render into a caller's container, full-screen ads show
 * once loaded, and cacheAd with hasAdCache lets callers preload an ad before showing it; every
 * outcome arrives through IAdCallback.
 */
package com.yy.hiyo.wallet.base;

import android.view.ViewGroup;

import com.yy.socialplatformbase.callback.IAdCallback;

/**
 * Ads shown inside games: banners in a container, rewarded/interstitial ads, and their cache.
 */
public interface IAdService {

    /** Loads the banner adId into container. */
    void loadAd(int adId, ViewGroup container, IAdCallback callback);

    /** Loads and shows the full-screen ad adId. */
    void loadAd(int adId, IAdCallback callback);

    boolean hasAdCache(int adId);

    /** Loads adId of the given AdvertiseType value into the cache. */
    void cacheAd(int adId, int adType, IAdCallback callback);
}
