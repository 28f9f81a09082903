package app.sticker.art.core.util;

/** The art service's address, shared by every request and image path. */
public class ApiClient {
    public static final String TAG = "ApiClient";

    /** The base address: the system property art.service.url when set, read at each call. */
    public static String baseUrl() {
        return System.getProperty("art.service.url", "https://www.deeparteffects.com");
    }
}
