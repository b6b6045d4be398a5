package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook Audience Network (an ad service that cannot run here): the interstitial ad. No ad network
 * is reachable, so every load reports an error to the listener and nothing is ever ready to show.
 */
public class InterstitialAd implements b {
    private a_2 listener;

    public InterstitialAd(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports the error on the main thread. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(InterstitialAd.this, new d());
                }
            }
        });
    }

    /** Shows the ad; nothing is loaded, so nothing shows. */
    public boolean b() {
        return false;
    }
}
