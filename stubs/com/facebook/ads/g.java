package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (an ad service that cannot run here): the banner sizes.
 */
public final class g {
    /** The standard banner. */
    public static final g c = new g();

    private g() {
    }
}
