package com.google.android.gms.common.a;

/**
 * Stand-in for a Google Play services internal: the tracker's bounded event log. The tracker only builds it
 * (logging is off), so it keeps nothing.
 */
public class d {
    public d(int capacity, long window) {
    }
}
