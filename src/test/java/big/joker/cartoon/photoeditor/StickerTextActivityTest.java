/*
 * Exercises the sticker and text editor screen with native graphics, so filters, sticker bitmaps
 * and the saved PNG can be checked pixel by pixel. Before each test, a 160×100 red bitmap is put
 * in UploadActivity's static finalBitmap, which the editor shows; the activity is then built and
 * its main looper drained. Helpers render a view to a bitmap, send single touch events and pick a
 * sticker from the grid dialog. Tests then read the activity's fields directly to check selection,
 * the order of addedViews, dialog state and the file written on save.
 */
package big.joker.cartoon.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import app.photo.editor.core.views.TextStickerView;
import big.joker.cartoon.photoeditor.activities.ShareActivity;
import big.joker.cartoon.photoeditor.activities.Sticker_Text_Activity;
import big.joker.cartoon.photoeditor.activities.UploadActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextActivityTest {
    /**
     * A fresh editor for each test, built in open().
     */
    private Sticker_Text_Activity a;

    // As the art-style screen does: the captured picture in finalBitmap, then the editor.
    @Before
    public void open() {
        // Must be set before the activity is built, since the screen reads it when created;
        // 160×100 is the size the save test's scale check relies on.
        UploadActivity.finalBitmap = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        UploadActivity.finalBitmap.eraseColor(Color.RED);
        a = Robolectric.buildActivity(Sticker_Text_Activity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs everything already queued on the main looper, such as layout passes and posted
        // tasks, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap draw(View v) {
        // Needs a laid-out view: a width or height of zero makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event is recycled once dispatched,
        // so it must not be kept.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private TextStickerView pickSticker(int position) {
        a.findViewById(R.id.llsticker).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = d.findViewById(R.id.gridStickerList);
        // Clicking a grid cell adds that sticker and should close the dialog; the new sticker
        // becomes currentTextView.
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertFalse(d.isShowing());
        return a.currentTextView;
    }

    @Test
    public void filterRecoloursPictureAndMovesHighlight() {
        // Tapping the second filter after the first moves the highlight: ll1 loses its background
        // and ll2 gains one.
        a.findViewById(R.id.ef1).performClick();
        a.findViewById(R.id.ef2).performClick();
        assertNull(a.ll1.getBackground());
        assertNotNull(a.ll2.getBackground());
        // sepia of pure red
        int p = draw(a.photoView).getPixel(a.photoView.getWidth() / 2, a.photoView.getHeight() / 2);
        // A tolerance of 2 per channel allows for rounding in the colour filter.
        assertEquals(100, Color.red(p), 2);
        assertEquals(89, Color.green(p), 2);
        assertEquals(69, Color.blue(p), 2);
    }

    @Test
    public void stickersSelectDeleteBringToFront() {
        TextStickerView first = pickSticker(0);
        TextStickerView second = pickSticker(1);
        assertTrue(second.inEdit);
        assertFalse(first.inEdit);
        FrameLayout frame = a.frameLayout;
        // Each picked sticker appears at the frame centre, so a touch there hits whichever sticker
        // is on top.
        float cx = frame.getWidth() / 2f, cy = frame.getHeight() / 2f;
        // drag the second off the first, then touch the first
        touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
        touch(frame, MotionEvent.ACTION_MOVE, cx + 80, cy);
        touch(frame, MotionEvent.ACTION_UP, cx + 80, cy);
        touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
        touch(frame, MotionEvent.ACTION_UP, cx, cy);
        assertSame(first, a.currentTextView);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
        // Touching a sticker moves it to the end of addedViews, so the order becomes second, then
        // first.
        assertEquals(Arrays.asList(second, first), a.addedViews);
        RectF r = first.stickerRect();
        // A press on the top-left corner of the selected sticker's rectangle removes it from both
        // the frame and addedViews.
        touch(frame, MotionEvent.ACTION_DOWN, r.left, r.top);
        assertEquals(-1, frame.indexOfChild(first));
        assertEquals(Arrays.asList(second), a.addedViews);
    }

    @Test
    public void textDialogAddsTrimmedTextSticker() {
        a.findViewById(R.id.lltext).performClick();
        idle();
        Dialog d = a.textDialog;
        // Saving with empty text only shows a toast; the dialog stays open.
        d.findViewById(R.id.llsave).performClick();
        assertEquals("Please Add Text...", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        a.editText.setText("Hi");
        d.findViewById(R.id.ivtext).performClick();
        idle();
        Typeface before = a.editText.getTypeface();
        // Font row 4 gives a different Typeface instance from the current one.
        a.fontList.performItemClick(a.fontList.getChildAt(4), 4, 4);
        assertNotSame(before, a.editText.getTypeface());
        // Text colour 2 and shadow colour 3 are looked up by position in colorIds, and the shadow
        // adapter records the chosen position.
        a.textColorGallery.performItemClick(null, 2, 2);
        a.shadowSeekBar.setProgress(15);
        a.shadowGallery.performItemClick(null, 3, 3);
        assertEquals(3, a.shadowColorAdapter.selectedPosition);
        assertEquals((int) a.colorIds.get(3), a.editText.getShadowColor());
        idle();
        // Save closes the dialog and puts the new sticker in edit mode as the frame's last,
        // topmost child.
        d.findViewById(R.id.llsave).performClick();
        assertFalse(d.isShowing());
        TextStickerView t = a.currentTextView;
        assertTrue(t.inEdit);
        assertSame(t, a.frameLayout.getChildAt(a.frameLayout.getChildCount() - 1));
        Bitmap b = t.bitmap;
        // The sticker bitmap is cut down to the text, so it is smaller than the text frame on both
        // sides, and at least one pixel is exactly text colour 2.
        assertTrue(b.getWidth() < a.textFrame.getWidth() && b.getHeight() < a.textFrame.getHeight());
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertTrue(Arrays.stream(px).anyMatch(c -> c == a.colorIds.get(2)));
    }

    @Test
    public void textDialogOpenedAgainListsEachColourOnce() {
        // Opening and closing the dialog twice must not fill the colour and background lists a
        // second time; the counts stay at 180 and 11.
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.lltext).performClick();
            idle();
            a.textDialog.findViewById(R.id.close).performClick();
        }
        assertEquals(180, a.textColorGallery.getAdapter().getCount());
        assertEquals(11, a.bgGallery.getAdapter().getCount());
    }

    @Test
    public void frameTapEndsEditingDragMovesImagestic() {
        TextStickerView s = pickSticker(0);
        // A tap on the frame itself takes the sticker out of edit mode.
        a.frameLayout.performClick();
        assertFalse(s.inEdit);
        View stic = a.stickerImage;
        float x = stic.getX(), y = stic.getY();
        // Moving from (5,5) to (35,45) in the view's own coordinates shifts the view by 30 and 40.
        touch(stic, MotionEvent.ACTION_DOWN, 5, 5);
        touch(stic, MotionEvent.ACTION_MOVE, 35, 45);
        assertEquals(x + 30, stic.getX(), 0.5);
        assertEquals(y + 40, stic.getY(), 0.5);
    }

    @Test
    public void saveWritesTrimmedPngAndOpensShare() throws Exception {
        a.findViewById(R.id.save).performClick();
        // The path and bitmap of the last save are kept in static fields, read here and by the
        // share screen.
        File f = new File(Sticker_Text_Activity.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Cartoon Photo Editor"), f.getParentFile());
        // The file name is eight digits, an underscore, six digits and .png.
        assertTrue(f.getName().matches("\\d{8}_\\d{6}\\.png"));
        // trimmed to the picture, fitted into the frame
        byte[] bytes = Files.readAllBytes(f.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The picture is scaled to fit the frame and keeps its aspect ratio: a 320×400 frame gives
        // min(2, 4) = 2, so the PNG is 320×200, within 1 px.
        float scale = Math.min(a.frameLayout.getWidth() / 160f, a.frameLayout.getHeight() / 100f);
        assertEquals(160 * scale, png.getWidth(), 1);
        assertEquals(100 * scale, png.getHeight(), 1);
        // Red at (3,3) shows the PNG begins at the picture's edge, with no border.
        assertEquals(Color.RED, png.getPixel(3, 3));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        // The share screen shows the very same bitmap object that the editor saved.
        assertSame(Sticker_Text_Activity.savedBitmap, ((BitmapDrawable) share.mainImage.getDrawable()).getBitmap());
    }
}
