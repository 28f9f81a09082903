package app.sticker.art.core.util;

import android.content.Context;

/** Holds the context whose default preferences hold the settings. */
public class SettingsHelper {
    public Context context;

    public SettingsHelper(Context context) {
        this.context = context;
    }
}
