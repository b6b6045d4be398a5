package com.google.android.gms.common.a;

/**
 * Stand-in for a Google Play services internal: the connection tracker's logging level; b is "off".
 */
public final class c {
    public static final int b = 0;

    private c() {
    }
}
