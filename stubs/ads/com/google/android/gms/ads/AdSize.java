// Stand-in for the Google Mobile Ads SDK, which is not served here: plain, it never fills.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
