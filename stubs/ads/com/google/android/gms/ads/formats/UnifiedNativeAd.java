// Stand-in for the Google Mobile Ads SDK, which is not served here: plain, it never fills.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
