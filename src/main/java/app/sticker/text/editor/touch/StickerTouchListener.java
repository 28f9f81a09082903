package app.sticker.text.editor.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger.
 */
public class StickerTouchListener implements View.OnTouchListener {
    // Distance from the finger to the view's position, taken when the finger goes down.
    public float dX;
    public float dY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates, so moving the view does not shift the finger's position.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dX = view.getX() - event.getRawX();
            dY = view.getY() - event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.setX(event.getRawX() + dX);
            view.setY(event.getRawY() + dY);
        }
        return true;
    }
}
