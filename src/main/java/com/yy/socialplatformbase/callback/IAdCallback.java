/*
 * An abstract class rather than an interface, so listeners must handle load success and errors but
 * override only the display events they need; the optional ones do nothing by default.
 */
package com.yy.socialplatformbase.callback;

import com.yy.socialplatformbase.data.AdEntity;

/**
 * Events of one ad. Load success and errors must be handled; the display events are optional.
 */
public abstract class IAdCallback {

    public abstract void onAdLoadSuccess(AdEntity adEntity);

    public abstract void onError(int result, String reason);

    /** The ad was shown to the user. */
    public void onLoggingImpression() {
    }

    public void onAdClicked() {
    }

    /** A rewarded video was closed. */
    public void onRewardedVideoClosed() {
    }

    /** An interstitial ad was dismissed. */
    public void onInterstitialDismissed() {
    }
}
