package app.sticker.listeners;

import android.util.Log;

import big.joker.cartoon.photoeditor.activities.SplashScreen;

import com.google.android.gms.ads.AdListener;

/**
 * Listener class for the splash screen's admob interstitial; the activity argument is not stored.
 */
public class SplashAdListener extends AdListener {

    public SplashAdListener(SplashScreen activity) {
    }

    @Override
    public void onAdLoaded() {
        Log.e("TAG Admob", "The ad loaded.");
    }

    @Override
    public void onAdFailedToLoad(int e) {
        // The code in e is written to the log and nothing else.
        Log.e("TAG Admob", "The ad wasn't loaded :" + e);
    }
}
