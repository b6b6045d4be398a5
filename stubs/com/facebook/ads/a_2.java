package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (an ad service that cannot run here): the listener base whose callbacks
 * do nothing until overridden.
 */
public class a_2 {
    /** The ad loaded. */
    public void a(b ad) {
    }

    /** The ad failed to load. */
    public void a(b ad, d error) {
    }

    /** The interstitial was dismissed. */
    public void d(b ad) {
    }
}
