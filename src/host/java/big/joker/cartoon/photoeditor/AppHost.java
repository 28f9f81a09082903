package big.joker.cartoon.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app in its host, Robolectric, as the launcher would: starts the MAIN/LAUNCHER activity,
 * runs the main looper through the app's delays, starts each activity that the app starts, prints
 * each screen and writes a PNG of it under target/screens/. System properties: app.taps, view id
 * names to tap in order (comma-separated); app.image, the image that answers ACTION_GET_CONTENT.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreBitmap.class)
public class AppHost {
    private Activity current;
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user grants what the splash asks for.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        if (System.getProperty("app.image") != null) {
            // A gallery app on this device answers ACTION_GET_CONTENT.
            ResolveInfo gallery = new ResolveInfo();
            gallery.activityInfo = new ActivityInfo();
            gallery.activityInfo.name = "Gallery";
            gallery.activityInfo.packageName = "gallery";
            gallery.activityInfo.applicationInfo = new ApplicationInfo();
            gallery.activityInfo.applicationInfo.packageName = "gallery";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        }
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String taps = System.getProperty("app.taps", "");
        for (String name : taps.split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            int id = app.getResources().getIdentifier(name.trim(), "id", app.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view == null) {
                view = current.findViewById(id);
            }
            System.out.println("tap: " + name + (view == null ? " (not on this screen)" : ""));
            // As a finger would: the touch goes to the nearest clickable view around it.
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) {
                view.performClick();
                follow();
            }
        }
    }

    private void show(Intent intent) throws Exception {
        current = Robolectric.buildActivity(intentClass(intent), intent).setup().visible().get();
        follow();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Runs the looper for a while, then opens the screen the app started, or answers a picker. */
    private void follow() throws Exception {
        // 8 s, in step with the clock, long enough for the art service's polling to answer.
        for (int i = 0; i < 80; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        screenshot();
        ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
        if (forResult == null) {
            return;
        }
        Intent next = forResult.intent;
        String image = System.getProperty("app.image");
        if (Intent.ACTION_GET_CONTENT.equals(next.getAction()) && image != null) {
            System.out.println("picker answered with " + image);
            shadowOf(current).receiveResult(next, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(image))));
            follow();
        } else if (next.getComponent() != null
                && next.getComponent().getPackageName().equals(current.getPackageName())) {
            show(next);
        } else {
            System.out.println("started outside the app: " + next);
        }
    }

    private void screenshot() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean inDialog = dialog != null && dialog.isShowing();
        View root = (inDialog ? dialog.getWindow() : current.getWindow()).getDecorView();
        String name = current.getClass().getSimpleName() + (inDialog ? "-dialog" : "");
        System.out.println("screen: " + name);
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  written " + file);
    }
}
