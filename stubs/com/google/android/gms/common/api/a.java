package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services internal: an api, known by the name it is built with.
 */
public class a<O extends a.a_2> {
    private final String name;

    public a(String name) {
        this.name = name;
    }

    /** The api's name. */
    public String d() {
        return name;
    }

    /** The type of an api's options. */
    public interface a_2 {
    }
}
