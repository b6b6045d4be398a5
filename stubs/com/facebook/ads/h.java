package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network (an ad service that cannot run here): the banner view. No ad network is
 * reachable, so every load reports an error to the listener, after the caller's current work has run.
 */
public class h extends View implements b {
    private a_2 listener;

    public h(Context context, String placementId, g size) {
        super(context);
    }

    /** Loads an ad: reports the error on the main thread. */
    public void a() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(h.this, new d());
                }
            }
        });
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }
}
