/*
 * Home screen that starts a native ad load, lets the user pick an image for the editing screen,
 * and opens the saved-creations screen. The content picker is started with request code 101, and
 * its result comes back through onActivityResult, which forwards the chosen URI as a string extra.
 * A fresh interstitial is loaded on every resume and shown, if ready, right after the creations
 * screen is started. The ad objects held in fields are destroyed with the activity.
 */
package big.joker.cartoon.photoeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.sticker.ads.AdPreloader;
import app.sticker.listeners.MainAdListener;
import app.sticker.listeners.MainInterstitialListener;
import app.sticker.listeners.MainNativeAdListener;

import big.joker.cartoon.photoeditor.R;

import com.facebook.ads.InterstitialAd;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class MainActivity extends AppCompatActivity {

    public static final String logTag = MainActivity.class.getSimpleName();
    public UnifiedNativeAd nativeAd;
    public ImageView galleryButton, creationButton;

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The builder collects the native-ad callback, the options and the failure listener before
        // build; the request only goes out at loadAd.
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new MainNativeAdListener(this));

        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new MainAdListener(this)).build();

        adLoader.loadAd(new AdRequest.Builder().build());

        // Built only for what its constructor does; the instance is not kept.
        new AdPreloader(this);

        galleryButton = (ImageView) findViewById(R.id.btnGallery);
        if (galleryButton != null) {
            galleryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent choosePictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    choosePictureIntent.setType("image/*");
                    // If no app can handle the image picker, resolveActivity returns null and the
                    // click does nothing.
                    if (choosePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Request code 101 is one of the two codes that onActivityResult accepts.
                        startActivityForResult(choosePictureIntent, 101);
                        return;
                    }
                }
            });
        }

        creationButton = (ImageView) findViewById(R.id.btnCreation);
        creationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent galIntent = new Intent(MainActivity.this, MyCreationActivity.class);
                // The next screen is started first, and the interstitial is then shown only when
                // it has finished loading and has not been invalidated.
                MainActivity.this.startActivity(galIntent);
                // Facebook
                if (interstitialAd != null && interstitialAd.isAdLoaded()
                        && !interstitialAd.isAdInvalidated()) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // No code in this class assigns nativeAd, so it is destroyed only if something else has
        // set it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // face book
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(MainActivity.this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        // A new interstitial is built on every resume and replaces the previous one, which is
        // destroyed, so clicks always check the latest one.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new MainInterstitialListener(this))
                        .build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(logTag, "onActivityResult");
        // Both 100 and 101 lead to the editor; a cancelled pick or any other code goes straight to
        // the superclass call.
        if ((requestCode == 100 || requestCode == 101) && resultCode == Activity.RESULT_OK) {

            Uri selectedImageUri = null;

            // A result with no data, or data without a URI, leaves the URI null and starts
            // nothing.
            if (data != null && data.getData() != null)
                selectedImageUri = data.getData();

            if (selectedImageUri != null) {
                Intent startEdit = new Intent(MainActivity.this, UploadActivity.class);
                // The editor gets the URI as a string under the "imageUri" key, not as a Uri
                // object.
                startEdit.putExtra("imageUri", selectedImageUri.toString());
                startActivity(startEdit);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
