// Stand-in for the Facebook Audience Network SDK, which is not served here: plain, it never fills.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What loadAd is given: the ad and its listener. */
public class LoadAdConfig {
    private final Ad ad;
    private final AdListener listener;

    LoadAdConfig(Ad ad, AdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /** Answers later on the main thread, as the SDK does: no fill. */
    void reportNoFill() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }

    public static class Builder<L extends AdListener> {
        private final Ad ad;
        private L listener;

        Builder(Ad ad) {
            this.ad = ad;
        }

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(ad, listener);
        }
    }
}
