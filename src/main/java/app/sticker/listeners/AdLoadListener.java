/*
 * Logs AdMob interstitial load results: a line on success and the error code on failure. The
 * close, open and click callbacks do nothing, and the activity argument is not kept.
 */
package app.sticker.listeners;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Listener class for loading admob ads
 */
public class AdLoadListener extends AdListener {

    public AdLoadListener(Activity activity) {
    }

    @Override
    public void onAdLoaded(){
        Log.e("TAG Admob", "The interstitial loaded.");
    }

    @Override
    public void onAdFailedToLoad(int e){
        Log.e("TAG Admob", "The interstitial wasn't loaded yet :" + e);
    }

    @Override
    public void onAdClosed(){
    }

    @Override
    public void onAdOpened(){}

    @Override
    public void onAdClicked(){}
}
