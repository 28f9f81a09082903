/*
 * Drives the splash, start and home activities under Robolectric and checks which activity or
 * intent each timer or user action starts. Each test builds its activity, acts on its views or
 * feeds it results, then reads the shadow's queue of started intents. assertStarted takes the next
 * intent off that queue, so checks must follow the order in which the screen starts things.
 * Granted permissions, package-manager entries and the main looper's clock are set per test to
 * choose which branch each screen takes.
 */
package big.joker.cartoon.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import big.joker.cartoon.photoeditor.activities.CustomTextviewlato;
import big.joker.cartoon.photoeditor.activities.MainActivity;
import big.joker.cartoon.photoeditor.activities.MyCreationActivity;
import big.joker.cartoon.photoeditor.activities.SplashScreen;
import big.joker.cartoon.photoeditor.activities.Start_Activity_Big_Joker;
import big.joker.cartoon.photoeditor.activities.UploadActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The splash, start and home screens. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * The three runtime permissions the splash is granted or answered with; their order matches
     * the grant-result arrays passed below.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * Pops the next started intent and compares its component class name; if nothing was started,
     * getComponent is called on null and throws.
     */
    private static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithPermissionsOpensStartAfter3s() {
        // With every permission already granted, the splash skips its request and goes straight to
        // the timed hand-off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Only create() runs, so the delayed start is posted but the looper clock has not moved.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // At 2999 ms of looper time the delayed start has not fired; one more millisecond reaches
        // 3000 and it does.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertStarted(splash, Start_Activity_Big_Joker.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRequestsMissingPermissions() {
        // No permissions are granted here, so setup() makes the splash request them under its own
        // request code.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(111, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash).clearNextStartedActivities(); // the permission request
        // A grant result of 0 means granted, so all three granted leads back to the 3 s timed
        // start.
        splash.onRequestPermissionsResult(111, PERMISSIONS, new int[]{0, 0, 0});
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertStarted(splash, Start_Activity_Big_Joker.class);

        SplashScreen denied = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(denied).clearNextStartedActivities();
        // A single -1 (denied) among the three is enough to toast, finish, and never open the
        // start screen, even after 3 s.
        denied.onRequestPermissionsResult(111, PERMISSIONS, new int[]{0, -1, 0});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
        assertTrue(denied.isFinishing());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(denied).getNextStartedActivity());
    }

    @Test
    public void startScreenLinks() {
        Start_Activity_Big_Joker start = Robolectric.buildActivity(Start_Activity_Big_Joker.class).setup().get();
        start.findViewById(R.id.start).performClick();
        assertStarted(start, MainActivity.class);

        // Share wraps a plain-text intent carrying the store link in a chooser; the inner intent
        // is read back from EXTRA_INTENT.
        start.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=big.joker.cartoon.photoeditor",
                share.getStringExtra(Intent.EXTRA_TEXT));

        start.findViewById(R.id.more).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"),
                shadowOf(start).getNextStartedActivity().getData());
        TextView policy = start.findViewById(R.id.policy);
        // Exactly one underline span lies over the first 14 characters of the policy text.
        assertEquals(1, ((Spanned) policy.getText()).getSpans(0, 14, UnderlineSpan.class).length);
        policy.performClick();
        assertEquals(Uri.parse("https://privacy-policy.example"), shadowOf(start).getNextStartedActivity().getData());
    }

    @Test
    public void rateOpensMarketOrToasts() {
        // Makes startActivity fail for intents nothing resolves, so the first rate tap, with no
        // market handler registered, ends in the toast and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Start_Activity_Big_Joker start = Robolectric.buildActivity(Start_Activity_Big_Joker.class).setup().get();
        start.findViewById(R.id.rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=big.joker.cartoon.photoeditor"));
        // Once a handler for the market URI is registered, the second tap starts that intent.
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(market, store());
        start.findViewById(R.id.rate).performClick();
        assertEquals(market.getData(), shadowOf(start).getNextStartedActivity().getData());
    }

    /**
     * Minimal ResolveInfo with activity and application info, enough for the package manager to
     * report a handler; reused for both the market and the image-picker intents.
     */
    private static ResolveInfo store() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.store";
        info.activityInfo.name = "com.example.store.Open";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.store";
        return info;
    }

    @Test
    public void homePicksImageAndOpensCreations() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnGallery).performClick();
        assertNull("no picker app: nothing starts", shadowOf(home).getNextStartedActivityForResult());

        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), store());
        home.findViewById(R.id.btnGallery).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        assertEquals("image/*", request.intent.getType());
        shadowOf(home).clearNextStartedActivities();

        // A cancelled result and an OK result without data both start nothing; only a result
        // carrying a URI opens the upload screen, with that URI passed as a string extra.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent upload = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("content://media/1", upload.getStringExtra("imageUri"));

        home.findViewById(R.id.btnCreation).performClick();
        assertStarted(home, MyCreationActivity.class);
    }

    @Test
    public void layoutTextUsesLatoAndAdsNeverFill() {
        Start_Activity_Big_Joker start = Robolectric.buildActivity(Start_Activity_Big_Joker.class).setup().get();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the callbacks posted to the main looper, including the ad loader's no-fill answer,
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        CustomTextviewlato policy = start.findViewById(R.id.policy);
        // The custom text view sets a typeface other than the default and starts out selected.
        assertNotEquals(Typeface.DEFAULT, policy.getTypeface());
        assertTrue(policy.isSelected());
        assertTrue(!start.interstitialAd.isAdLoaded() && !home.interstitialAd.isAdLoaded());
        assertNull(home.nativeAd);
    }
}
