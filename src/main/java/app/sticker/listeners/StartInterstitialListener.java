package app.sticker.listeners;

import big.joker.cartoon.photoeditor.activities.Start_Activity_Big_Joker;

/**
 * The start screen's Facebook interstitial listener: every callback is empty, as in
 * FacebookInterstitialListener.
 */
public class StartInterstitialListener extends FacebookInterstitialListener {

    public StartInterstitialListener(Start_Activity_Big_Joker activity) {
        super(activity);
    }
}
