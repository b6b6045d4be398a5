package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network (an ad service that cannot run here): the banner view. No ad network is
 * reachable, so every load reports an error to the listener, after the caller's current work has run.
 */
public class AdView extends View implements Ad {
    private AbstractAdListener listener;

    /**
     * Placement id and size are ignored here, unlike the real view, which requests an ad for that
     * placement.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Loads an ad: reports the error on the main thread. */
    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(AdView.this, new AdError());
                }
            }
        });
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }
}
