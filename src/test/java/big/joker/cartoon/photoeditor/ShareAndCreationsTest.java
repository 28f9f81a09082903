/*
 * Drives ShareActivity and MyCreationActivity under Robolectric with native graphics, using small
 * one-colour PNG files written to the app's folder in external storage. The share test checks that
 * the screen shows the bitmap taken from Sticker_Text_Activity's static fields and that More wraps
 * a send in a chooser. It also checks that each social button shows a toast until a matching
 * package is registered and then sends the file straight to it. The creation tests check which
 * files the grid lists and in what order, the full-screen dialog, sharing through a chooser, and
 * the yes/no delete dialog.
 */
package big.joker.cartoon.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import big.joker.cartoon.photoeditor.activities.MainActivity;
import big.joker.cartoon.photoeditor.activities.MyCreationActivity;
import big.joker.cartoon.photoeditor.activities.ShareActivity;
import big.joker.cartoon.photoeditor.activities.Sticker_Text_Activity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndCreationsTest {

    /** Writes an 8x8 PNG of one colour in the app's folder, then pad bytes (a bare one is under 1024 bytes). */
    private static File pic(String name, int color, int pad) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory() + "/Cartoon Photo Editor/", name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Zero bytes written after the PNG's end make the file larger while the picture still
            // decodes the same.
            out.write(new byte[pad]);
        }
        return f;
    }

    private static MyCreationActivity creations() {
        MyCreationActivity a = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Runs whatever the activity posted to the main looper while starting, before the test
        // reads the grid.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void click(MyCreationActivity a, int row, int id) {
        a.creationGrid.getChildAt(row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent chosen(Activity a) {
        // Takes the next started intent off the queue, fails unless it is a chooser, and returns
        // the intent wrapped inside it.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Object chooserStream(Activity a) {
        return chosen(a).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareScreen() throws Exception {
        File f = pic("20240101_000000.png", Color.RED, 0);
        // The share screen reads its picture and path from these static fields, so they must be
        // set before the screen is built.
        Sticker_Text_Activity.savedBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Sticker_Text_Activity.savedImagePath = f.getPath();
        Application app = RuntimeEnvironment.getApplication();
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)).setup().get();
        // assertSame requires the very same bitmap object to be displayed, not a decoded copy.
        assertSame(Sticker_Text_Activity.savedBitmap, ((BitmapDrawable) a.mainImage.getDrawable()).getBitmap());

        a.findViewById(R.id.ivMore).performClick();
        assertEquals(Uri.fromFile(f), chooserStream(a));

        // From here on, starting an intent that no registered activity resolves fails as it would
        // on a device, instead of just being recorded.
        shadowOf(app).checkActivities(true);
        int[] ids = {R.id.ivFacebook, R.id.ivInsta, R.id.ivWhatsapp};
        String[] pkgs = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        String[] names = {"Facebook", "Instagram", "WhatsApp"};
        // This is the filter a sharing app would declare: a default-category SEND for any image
        // type. It is registered for each package only after that package's first tap.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            // Before the package has a matching activity, the tap is expected to show exactly this
            // toast text.
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            ComponentName c = new ComponentName(pkgs[i], pkgs[i] + ".Share");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
            a.findViewById(ids[i]).performClick();
            Intent sent = shadowOf(a).getNextStartedActivity();
            // After registration the same tap is expected to go straight to that package, without
            // a chooser, carrying the saved file as its stream.
            assertEquals(pkgs[i], sent.getPackage());
            assertEquals(Uri.fromFile(f), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        a.findViewById(R.id.icHome).performClick();
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(a).getNextStartedActivity().getComponent());
        // A fresh instance tests back on its own, apart from the home button.
        a = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)).setup().get();
        a.findViewById(R.id.ic_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void gridListsBigImagesNewestFirst() throws Exception {
        // Three padded images of the accepted types, one small PNG and one padded .txt are
        // written. Only the three images are expected, in the reverse of the order written.
        File jpg = pic("20240101_000000.jpg", Color.RED, 2000);
        File png = pic("20240102_000000.png", Color.GREEN, 2000);
        File jpeg = pic("20240103_000000.jpeg", Color.BLUE, 2000);
        // Without padding this file stays small and is expected to be left out of the list.
        pic("20240104_000000.png", Color.BLACK, 0);
        pic("20240105_000000.txt", Color.WHITE, 2000);
        MyCreationActivity a = creations();
        assertEquals(Arrays.asList(jpeg.getPath(), png.getPath(), jpg.getPath()), MyCreationActivity.savedImages);
        assertEquals(3, a.creationGrid.getChildCount());
        assertEquals(2, ((GridLayoutManager) a.creationGrid.getLayoutManager()).getSpanCount());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapShowsPictureFullScreen() throws Exception {
        pic("20240101_000000.png", Color.RED, 2000);
        pic("20240102_000000.png", Color.BLUE, 2000);
        // The list is newest first, so row 1 holds the older, red file, and its full-screen dialog
        // is expected to show red.
        click(creations(), 1, R.id.iv_creationimage);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ImageView zoom = d.findViewById(R.id.iv_creationzoom);
        assertEquals(Color.RED, ((BitmapDrawable) zoom.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void shareSendsFileThroughChooser() throws Exception {
        File older = pic("20240101_000000.png", Color.RED, 2000);
        pic("20240102_000000.png", Color.BLUE, 2000);
        MyCreationActivity a = creations();
        // Row 1 is the older file, so its Uri is expected in the chooser's inner send intent,
        // along with the fixed text.
        click(a, 1, R.id.ll_share);
        Intent sent = chosen(a);
        assertEquals(Uri.fromFile(older), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Cartoon Photo Editor Create By : https://play.google.com/store/apps/details?id=big.joker.cartoon.photoeditor",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAsksYesNo() throws Exception {
        File older = pic("20240101_000000.png", Color.RED, 2000);
        File newer = pic("20240102_000000.png", Color.BLUE, 2000);
        MyCreationActivity a = creations();
        // Row 0 is the newer file. No must close the dialog and keep both the file and its row.
        click(a, 0, R.id.ll_delete);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertTrue(newer.exists());
        assertEquals(2, a.creationGrid.getChildCount());

        click(a, 0, R.id.ll_delete);
        d = ShadowDialog.getLatestDialog();
        // Yes must delete the newer file from disk and remove it from savedImages and from the
        // grid, leaving only the older file.
        d.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(newer.exists());
        assertEquals(Arrays.asList(older.getPath()), MyCreationActivity.savedImages);
        assertEquals(1, a.creationGrid.getChildCount());
    }
}
