package app.sticker.art.core.util;

import android.content.Context;

/** Keeps the session id of the art service. */
public class SessionManager {
    public static String sessionId;

    public SessionManager(Context context) {
    }

    public interface Callback {
        void onResult(boolean success);
    }
}
