package app.sticker.art.core.util;

import android.os.Environment;

import java.io.File;

/** Where print quality downloads are written. */
public class FileHelper {
    /** A new file in external storage's Pictures folder, named by the current time. */
    public static File getOutputFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "artwork_" + System.currentTimeMillis() + ".jpg");
    }
}
