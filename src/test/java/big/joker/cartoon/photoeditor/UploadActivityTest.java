/*
 * Tests the art-style screen against a separate Java process that answers its HTTP calls. The
 * process is launched once for the class, and the screen finds it through the art.service.url
 * system property. Each test writes a 40×30 yellow PNG and opens the screen with that file's URI,
 * as the home screen would. waitFor then alternates main-looper steps with real sleeps until the
 * screen's background work becomes visible. Colours are compared with a small summed tolerance,
 * and the service's standard output is collected into requests so a test can check which calls
 * were made.
 */
package big.joker.cartoon.photoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import big.joker.cartoon.photoeditor.activities.Sticker_Text_Activity;
import big.joker.cartoon.photoeditor.activities.UploadActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The art-style screen against the stand-in service of stubs/artservice, started here as its own process. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreBitmap.class)
public class UploadActivityTest {
    /**
     * One service process is shared by every test in the class and destroyed after them.
     */
    static Process service;
    static String serviceUrl;
    /**
     * A StringBuffer, because the log thread appends to it while test code reads it.
     */
    static final StringBuffer requests = new StringBuffer();
    /**
     * A per-test yellow PNG, deleted when the JVM exits.
     */
    File photo;

    @BeforeClass
    public static void startService() throws Exception {
        // Runs the service source file with the same Java runtime as the tests, passing 0; its
        // stderr goes to the test output.
        service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/artservice/ArtService.java", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(service.getInputStream()));
        // The service's first line of output must be its port number; reading blocks until that
        // line appears.
        serviceUrl = "http://127.0.0.1:" + Integer.parseInt(out.readLine().trim());
        // Every later line is appended to requests on a daemon thread, so that thread never keeps
        // the JVM alive.
        Thread log = new Thread(() -> out.lines().forEach(l -> requests.append(l).append('\n')));
        log.setDaemon(true);
        log.start();
    }

    @AfterClass
    public static void stopService() {
        System.clearProperty("art.service.url");
        service.destroy();
    }

    @Before
    public void setUp() throws Exception {
        // Set again before every test because serviceDownShowsErrorAndHidesProgress overrides it.
        System.setProperty("art.service.url", serviceUrl);
        photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.YELLOW);
        try (FileOutputStream o = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Opens the screen as the home screen does, and waits for the style strip. */
    UploadActivity open(boolean waitForStyles) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putExtra("imageUri", Uri.fromFile(photo).toString());
        UploadActivity a = Robolectric.buildActivity(UploadActivity.class, i).setup().get();
        // More than one child in the strip shows that the style list has arrived.
        if (waitForStyles) waitFor(() -> a.styleRecyclerView.getChildCount() > 1);
        return a;
    }

    static void waitFor(BooleanSupplier condition) {
        // A real-time limit of 20 s; each round advances the looper 10 ms, tests the condition,
        // then sleeps 20 ms so work off the main thread can progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            // Fails only after the condition has been checked once more at or past the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static int centre(ImageView v) {
        // Throws ClassCastException if the view shows any drawable other than a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static void assertColour(int expected, int actual) {
        // Sums the absolute red, green and blue differences and ignores alpha; for example,
        // (187,42,42) against (190,40,45) gives 3+2+3 = 8, which is under the limit of 12.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " != " + Integer.toHexString(actual), d < 12);
    }

    /** Taps the first style and waits until its generated image is shown. */
    UploadActivity processFirstStyle() {
        UploadActivity a = open(true);
        a.styleRecyclerView.getChildAt(0).performClick();
        assertTrue(a.isProcessing);
        // While one style is still processing, a tap on another changes nothing, so the selected
        // id stays 1.
        a.styleRecyclerView.getChildAt(1).performClick(); // ignored while processing
        assertEquals(1L, (long) a.selectedStyleId);
        // Waits until processing has ended and the preview is a bitmap whose centre is no longer
        // the original yellow.
        waitFor(() -> !a.isProcessing && a.previewImage.getDrawable() instanceof BitmapDrawable && centre(a.previewImage) != Color.YELLOW);
        return a;
    }

    @Test
    public void stylesFillTheStrip() {
        // With the premium flag set, the style list request carries t=p, as the logged path
        // confirms.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_premium", true).commit();
        UploadActivity a = open(true);
        assertColour(Color.YELLOW, centre(a.previewImage));
        assertEquals(4, a.styleAdapter.getItemCount());
        assertEquals(View.GONE, a.loadStyleProgress.getVisibility());
        waitFor(() -> requests.indexOf("/service/ListStyles?t=p") >= 0);
        ImageView thumb = a.styleRecyclerView.getChildAt(1).findViewById(R.id.style);
        waitFor(() -> thumb.getDrawable() != null);
    }

    @Test
    public void serviceDownShowsErrorAndHidesProgress() {
        // Points this test at port 1 on loopback, where the request fails, so the screen hides its
        // progress and shows the network-error toast.
        System.setProperty("art.service.url", "http://127.0.0.1:1");
        UploadActivity a = open(false);
        waitFor(() -> a.loadStyleProgress.getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapUploadsAndShowsTheGeneratedImage() {
        UploadActivity a = processFirstStyle();
        assertTrue(a.styleItems.get(0).processed);
        // the stand-in tints the photo's brightness (0.886 for yellow) with the style's colour #D32F2F
        assertColour(Color.rgb(187, 42, 42), centre(a.previewImage));
        // A changed session id makes the next style's request fail, which ends in the
        // network-error toast with the status text hidden.
        a.sessionId = "expired";
        a.styleRecyclerView.getChildAt(1).performClick();
        waitFor(() -> !a.isProcessing);
        assertEquals(a.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.statusTextLayout.getVisibility());
    }

    @Test
    public void intensityBlendsAndCancelRestores() {
        UploadActivity a = processFirstStyle();
        // Tapping the style that is already processed opens the intensity controls instead of
        // uploading again.
        a.styleRecyclerView.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, a.filterIntensityLayout.getVisibility());
        waitFor(() -> a.mBitmap_Base != null && a.previewImage.getVisibility() == View.VISIBLE);
        a.intensitySeekBar.setProgress(50);
        // The blend is applied when tracking stops, so the listener is called by hand after
        // setProgress.
        shadowOf(a.intensitySeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.intensitySeekBar);
        // Worked through: (187,42,42)·127/255 + (255,255,0)·128/255 gives about (221,149,21).
        assertColour(Color.rgb(221, 149, 21), centre(a.previewImage)); // alpha 127 of 255 over yellow
        a.findViewById(R.id.btnCancel).performClick();
        // Cancel resets the bar to 100 and puts back the fully styled image.
        assertEquals(100, a.intensitySeekBar.getProgress());
        assertColour(Color.rgb(187, 42, 42), centre(a.previewImage));
    }

    @Test
    public void doneOpensTheEditorWithTheCapturedPicture() {
        UploadActivity a = open(true);
        a.doneButton.performClick();
        // 500 ms of looper time lets the snackbar appear and the next activity start.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(a.getString(R.string.done), ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Sticker_Text_Activity.class.getName(), next.getComponent().getClassName());
        // The static finalBitmap holds the captured preview, still yellow because no style was
        // applied, and the editor shows that same object.
        Bitmap shot = UploadActivity.finalBitmap;
        assertColour(Color.YELLOW, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
        Sticker_Text_Activity editor = Robolectric.buildActivity(Sticker_Text_Activity.class, next).setup().get();
        assertSame(shot, ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap());
    }
}
