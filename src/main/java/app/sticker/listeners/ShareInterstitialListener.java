package app.sticker.listeners;

import big.joker.cartoon.photoeditor.activities.ShareActivity;

/**
 * The share screen's Facebook interstitial listener: every callback is empty, as in
 * FacebookInterstitialListener.
 */
public class ShareInterstitialListener extends FacebookInterstitialListener {

    public ShareInterstitialListener(ShareActivity activity) {
        super(activity);
    }
}
