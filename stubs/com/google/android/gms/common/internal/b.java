package com.google.android.gms.common.internal;

import java.util.Arrays;

/**
 * Stand-in for a Google Play services internal: hashing and equality helpers.
 */
public final class b {
    private b() {
    }

    /** A hash of the values, element by element. */
    public static int a(Object[] values) {
        return Arrays.hashCode(values);
    }

    /** Equality that takes two nulls as equal. */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
