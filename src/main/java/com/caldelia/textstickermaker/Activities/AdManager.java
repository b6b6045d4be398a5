/*
 * Creates one static interstitial for the current placement id and starts loading it. The ready
 * flag is set only by the loaded callback, so it stays false until a load succeeds. Nothing here
 * clears it, and calling init again replaces the ad and its listener.
 */
package com.caldelia.textstickermaker.Activities;

import android.content.Context;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

/**
 * Holds the ad placement and the interstitial that the pack list shows on back, once it has loaded.
 */
public class AdManager {
    public static String placementId = "YOUR_PLACEMENT_ID";
    public static InterstitialAd interstitialAd;
    /**
     * Only the loaded callback sets this to true, and nothing here sets it back to false.
     */
    public static boolean interstitialReady;

    /** Creates the interstitial and loads it; its loaded callback marks it ready. */
    public static void init(Context context) {
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialReady = true;
            }
        });
        // Loading is asynchronous, so the flag is still false when init returns.
        interstitialAd.loadAd();
    }
}
