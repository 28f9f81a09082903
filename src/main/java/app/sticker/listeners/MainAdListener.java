package app.sticker.listeners;

import android.util.Log;

import big.joker.cartoon.photoeditor.activities.MainActivity;

import com.google.android.gms.ads.AdListener;

/**
 * Listener class for the home screen's admob native ad request; the activity argument is not stored.
 */
public class MainAdListener extends AdListener {

    public MainAdListener(MainActivity activity) {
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
