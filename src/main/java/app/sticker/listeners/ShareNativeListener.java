package app.sticker.listeners;

import big.joker.cartoon.photoeditor.activities.ShareActivity;

/**
 * The share screen's Facebook native ad listener: every callback is empty, as in
 * StartNativeAdListener.
 */
public class ShareNativeListener extends StartNativeAdListener {

    public ShareNativeListener(ShareActivity activity) {
        super(activity);
    }
}
