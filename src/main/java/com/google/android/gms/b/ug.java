/*
 * Key that pairs an api with an optional options value of type O, built only through the two
 * static a factories because both constructors are private. A key made without options has flag a
 * set to true, hashes by identity and equals nothing but itself. A key with options stores the
 * result of b.a over the api and options as its hash, and it can equal another key that also has
 * options. The hash is fixed at construction, and a() returns the api's d().
 */
package com.google.android.gms.b;

public final class ug<O extends com.google.android.gms.common.api.a.a_2> {
    private final com.google.android.gms.common.api.a<O> c;
    private final int b_5;
    private final boolean a;
    private final O d;

    private ug(com.google.android.gms.common.api.a<O> api) {
        this.a = true;
        this.c = api;
        this.d = null;
        this.b_5 = System.identityHashCode(this);
    }

    private ug(com.google.android.gms.common.api.a<O> api, O o) {
        this.a = false;
        this.c = api;
        this.d = o;
        this.b_5 = com.google.android.gms.common.internal.b.a(new Object[]{this.c, this.d});
    }

    public static <O extends com.google.android.gms.common.api.a.a_2> ug<O> a(com.google.android.gms.common.api.a<O> api) {
        return new ug<>(api);
    }

    public static <O extends com.google.android.gms.common.api.a.a_2> ug<O> a(com.google.android.gms.common.api.a<O> api, O o) {
        return new ug<>(api, o);
    }

    public String a() {
        return this.c.d();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ug)) {
            return false;
        }
        ug other = (ug) obj;
        // Instances created without options are only equal to themselves.
        return !this.a && !other.a
                && com.google.android.gms.common.internal.b.a(this.c, other.c)
                && com.google.android.gms.common.internal.b.a(this.d, other.d);
    }

    @Override
    public int hashCode() {
        return this.b_5;
    }
}
