package app.sticker.listeners;

import big.joker.cartoon.photoeditor.activities.MainActivity;

/**
 * The home screen's Facebook interstitial listener: every callback is empty, as in
 * FacebookInterstitialListener.
 */
public class MainInterstitialListener extends FacebookInterstitialListener {

    public MainInterstitialListener(MainActivity activity) {
        super(activity);
    }
}
