/*
 * Full-screen launch screen that loads an interstitial, asks for storage and camera permissions,
 * and after a three-second delay moves on to the start screen. If all permissions are already
 * granted, the delayed step is posted at once. Otherwise it waits on the permission result, and
 * any denial closes the screen with a toast. launchStartScreen starts the next screen, shows the
 * interstitial only if it has loaded, then finishes the splash.
 */
package big.joker.cartoon.photoeditor.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import big.joker.cartoon.photoeditor.R;

import app.sticker.listeners.SplashAdListener;
import app.sticker.listeners.SplashRunnable;

import com.facebook.ads.AdSettings;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashScreen extends Activity {
    public InterstitialAd interstitialAd;

    /**
     * Static, taking the activity as an argument; the delayed runnable in
     * onRequestPermissionsResult calls it this way.
     */
    public static void launchStartScreen(final SplashScreen splashScreen) {
        splashScreen.startActivity(new Intent(splashScreen, Start_Activity_Big_Joker.class));
        if (splashScreen.interstitialAd != null && splashScreen.interstitialAd.isLoaded()) {
            splashScreen.interstitialAd.show();
        } else {
            Log.e("TAG Admob", "The interstitial wasn't loaded yet.");
        }
        splashScreen.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_splash);

        // Instantiate the Interstitial Ad
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new SplashAdListener(this));

        List<String> permissionsList = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<>();
        if (!checkPermission(permissionsList, "android.permission.READ_EXTERNAL_STORAGE")) {
            permissionsNeeded.add("Read Storage");
        }
        if (!checkPermission(permissionsList, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            permissionsNeeded.add("Write Storage");
        }
        if (!checkPermission(permissionsList, "android.permission.CAMERA")) {
            permissionsNeeded.add("CAMERA");
        }
        // checkPermission added every permission not yet granted, so a non-empty list leads to a
        // request with code 111, whose answer arrives in onRequestPermissionsResult.
        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 111);
        } else {
            new Handler().postDelayed(new SplashRunnable(this), 3000);
        }
    }

    /**
     * Returns true when the permission is granted; otherwise it adds the permission to the list
     * and returns whether a rationale should be shown, which is false on a first request.
     */
    public final boolean checkPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsList.add(permission);
        return shouldShowRequestPermissionRationale(permission);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (requestCode == 111) {
            // Each permission starts as granted, so ones already held and left out of the request
            // still pass; the loop then overwrites the ones the user answered. For example, if
            // only CAMERA was asked for and refused, its entry becomes PERMISSION_DENIED and the
            // check below fails.
            Map<String, Integer> permissionsMap = new HashMap<>();
            permissionsMap.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            permissionsMap.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            permissionsMap.put("android.permission.CAMERA", PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                permissionsMap.put(permissions[i], Integer.valueOf(results[i]));
            }
            // All three must be granted to go on; the Integer map values are unboxed for each
            // comparison.
            if (permissionsMap.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && permissionsMap.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && permissionsMap.get("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SplashScreen.launchStartScreen(SplashScreen.this);
                    }
                }, 3000);
                return;
            }
            // Any denial shows a toast and closes the splash without starting the next screen.
            Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Other request codes go to the default handling.
        super.onRequestPermissionsResult(requestCode, permissions, results);
    }
}
