/*
 * Process-wide singleton, created lazily by a() under the a_4 lock, that wraps service binding and
 * unbinding on a Context. Its constructor fills four string lists by splitting comma-separated
 * values, or leaves all four empty when b() is true. Binding is refused, with a warning logged and
 * false returned, when the intent names an explicit component whose package passes util.b.a;
 * otherwise Context.bindService decides. Unbinding passes straight to Context.unbindService, and
 * two of the methods do nothing.
 */
package com.google.android.gms.common.a;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class a {
    private static final Object a_4 = new Object();
    private static a b_5;
    private static Integer h;
    private d g;
    private final List<String> c_3;
    private final List<String> f;
    private final List<String> d;
    private final List<String> e;
    private d i;

    private a() {
        // g and i are built only on this branch; when b() is true they stay null.
        if (!b()) {
            // The comma-separated lists are read from static fields through a typed null reference.
            b.a config = null;
            String value = config.b.a();
            // A null value gives an empty list; otherwise the text is split on commas, so "x,y"
            // becomes [x, y].
            if (value == null) {
                this.c_3 = Collections.emptyList();
            } else {
                this.c_3 = Arrays.asList(value.split(","));
            }
            value = config.c_3.a();
            if (value == null) {
                this.d = Collections.emptyList();
            } else {
                this.d = Arrays.asList(value.split(","));
            }
            value = config.d.a();
            if (value == null) {
                this.e = Collections.emptyList();
            } else {
                this.e = Arrays.asList(value.split(","));
            }
            value = config.e.a();
            if (value == null) {
                this.f = Collections.emptyList();
            } else {
                this.f = Arrays.asList(value.split(","));
            }
            this.g = new d(1024, config.f.a());
            this.i = new d(1024, config.f.a());
            return;
        }
        this.c_3 = Collections.emptyList();
        this.d = Collections.emptyList();
        this.e = Collections.emptyList();
        this.f = Collections.emptyList();
    }

    public static a a() {
        synchronized (a_4) {
            if (b_5 == null) {
                b_5 = new a();
            }
        }
        // After creation every call returns the same shared instance.
        return b_5;
    }

    private boolean a(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent, with no component, is never refused by this check.
        if (component == null) {
            return false;
        }
        return com.google.android.gms.common.util.b.a(context, component.getPackageName());
    }

    private boolean b() {
        return c() == c.b;
    }

    private static int c() {
        // h is filled on the first call and reused afterwards; c() is reached only from the
        // constructor through b(), which a() runs under the lock.
        if (h == null) {
            try {
                h = c.b;
            } catch (SecurityException e) {
                h = c.b;
            }
        }
        return h;
    }

    @SuppressLint({"UntrackedBindService"})
    public void a(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    public void a(Context context, ServiceConnection serviceConnection, String str, Intent intent) {
    }

    public boolean a(Context context, Intent intent, ServiceConnection serviceConnection, int i) {
        // Passes the caller context's class name as str to the five-argument overload.
        return a(context, context.getClass().getName(), intent, serviceConnection, i);
    }

    @SuppressLint({"UntrackedBindService"})
    public boolean a(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i) {
        if (a(context, intent)) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        return context.bindService(intent, serviceConnection, i);
    }

    public void b(Context context, ServiceConnection serviceConnection) {
    }
}
