package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (an ad service that cannot run here): the listener base whose callbacks
 * do nothing until overridden.
 */
public class AbstractAdListener {
    /** The ad loaded. */
    public void onAdLoaded(Ad ad) {
    }

    /** The ad failed to load. */
    public void onError(Ad ad, AdError error) {
    }

    /** The interstitial was dismissed. */
    public void onInterstitialDismissed(Ad ad) {
    }
}
