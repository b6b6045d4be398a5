package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (an ad service that cannot run here): the banner sizes.
 */
public final class AdSize {
    /** A full-width banner 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
