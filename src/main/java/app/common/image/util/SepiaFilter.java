package app.common.image.util;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's filter ef2, shared by the main image and its thumbnail.
 */
public class SepiaFilter {

    // Sepia: each of R, G and B becomes its own mix of the three, so a pure red pixel (255,0,0)
    // turns into about (100,89,69). Alpha is unchanged.
    public static void apply(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.393F, 0.769F, 0.189F, 0.0F, 0.0F, 0.349F, 0.686F, 0.168F, 0.0F, 0.0F, 0.272F, 0.534F, 0.131F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
    }
}
