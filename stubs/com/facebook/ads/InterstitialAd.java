package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook Audience Network (an ad service that cannot run here): the interstitial ad. No ad network
 * is reachable, so every load reports an error to the listener and nothing is ever ready to show.
 */
public class InterstitialAd implements Ad {
    private AbstractAdListener listener;

    /**
     * Context and placement id are ignored here, unlike the real ad, which loads for that
     * placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports the error on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError());
                }
            }
        });
    }

    /** Shows the ad; nothing is loaded, so nothing shows. */
    public boolean show() {
        return false;
    }
}
