// Stand-in for the Audience Network ad SDK, which this build cannot have: it serves no ad.
package com.facebook.ads;

import android.content.Context;

/** A full screen ad that never loads: each load tells its listener that there is no fill. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /**
     * Calls onError before loadAd returns; the SDK reports its result later.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void loadAd(LoadConfig config) {
        setAdListener(config.listener);
        loadAd();
    }

    public void show() {
    }

    public static class LoadConfig {
        private final InterstitialAdListener listener;

        private LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
