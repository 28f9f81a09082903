package app.sticker.listeners;

import big.joker.cartoon.photoeditor.activities.SplashScreen;

/**
 * The splash screen's admob interstitial listener: it only logs, as AdLoadListener does.
 */
public class SplashAdListener extends AdLoadListener {

    public SplashAdListener(SplashScreen activity) {
        super(activity);
    }
}
