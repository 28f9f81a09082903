// Stand-in for the Facebook Audience Network SDK, which is not served here: plain, it never fills.
package com.facebook.ads;

public class AdError {
    /** The only answer the stand-in gives. */
    public static final AdError NO_FILL = new AdError();
}
