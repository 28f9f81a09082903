// Stand-in for the Facebook Audience Network SDK, which is not served here: plain, it never fills.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>(this);
    }

    public void loadAd(LoadAdConfig config) {
        config.reportNoFill();
    }

    public void destroy() {
    }
}
