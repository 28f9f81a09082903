/*
 * A text view that sets its font from a bundled asset and selects itself when it is built.
 */
package big.joker.cartoon.photoeditor.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextviewlato extends TextView {
    public CustomTextviewlato(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "lato_regular.ttf"));
        }
        // Selection lets a marquee-ellipsized line scroll; the font load above is skipped in edit
        // mode.
        setSelected(true);
    }
}
