package app.photo.editor.core.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker (a picture or captured text) drawn centred in the view and moved by dragging. In
 * edit mode it shows a frame and a delete corner at its top left. Touches outside the sticker
 * are not taken, so they reach the views below.
 */
public class TextStickerView extends View {
    public Bitmap bitmap;
    public boolean inEdit;
    public OperationListener operationListener;
    // How far drags have moved the sticker from the centre of the view.
    public float offsetX;
    public float offsetY;
    // Last finger position of the current drag.
    public float lastX;
    public float lastY;
    public final float deleteRadius;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(0xFFFFFFFF);
        deletePaint.setColor(0xFFD32F2F);
        crossPaint.setStrokeWidth(2 * density);
        crossPaint.setColor(0xFFFFFFFF);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    // Where the bitmap is drawn: centred in the view, then moved by the drags so far.
    public RectF stickerRect() {
        float left = (getWidth() - bitmap.getWidth()) / 2f + offsetX;
        float top = (getHeight() - bitmap.getHeight()) / 2f + offsetY;
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = stickerRect();
        canvas.drawBitmap(bitmap, rect.left, rect.top, null);
        if (inEdit) {
            canvas.drawRect(rect, framePaint);
            canvas.drawCircle(rect.left, rect.top, deleteRadius, deletePaint);
            float arm = deleteRadius / 2;
            canvas.drawLine(rect.left - arm, rect.top - arm, rect.left + arm, rect.top + arm, crossPaint);
            canvas.drawLine(rect.left - arm, rect.top + arm, rect.left + arm, rect.top - arm, crossPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            RectF rect = stickerRect();
            if (inEdit && Math.hypot(x - rect.left, y - rect.top) <= deleteRadius) {
                operationListener.removeSticker();
                return true;
            }
            if (!rect.contains(x, y)) {
                return false;
            }
            operationListener.setActiveSticker(this);
            operationListener.bringToFront(this);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            offsetX += x - lastX;
            offsetY += y - lastY;
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Told when the sticker is touched (it becomes the edited one and moves to the front) and
     * when its delete corner is tapped.
     */
    public interface OperationListener {
        void setActiveSticker(TextStickerView textStickerView);

        void removeSticker();

        void bringToFront(TextStickerView textStickerView);
    }
}
