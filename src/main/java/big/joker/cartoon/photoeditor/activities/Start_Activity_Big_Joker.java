/*
 * Start menu that opens the editor's main screen, a store rating page, a developer page and a
 * privacy policy page, and shares the store listing as text. A native ad loads once in onCreate.
 * An interstitial is rebuilt on each resume and, when ready, shown just after the main screen is
 * started. Both ad objects are destroyed with the activity.
 */
package big.joker.cartoon.photoeditor.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import big.joker.cartoon.photoeditor.R;

import app.sticker.listeners.StartInterstitialListener;
import app.sticker.listeners.StartNativeAdListener;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

public class Start_Activity_Big_Joker extends Activity {
    public ImageView startButton, moreButton, shareButton, rateButton;
    public TextView policyText;

    public NativeAdLayout adLayout;
    public LinearLayout adContainer;

    public com.facebook.ads.NativeAd nativeAd;
    public InterstitialAd interstitialAd;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start___big__joker);
        // The full-screen flags are set after the content view and hide the status bar for this
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        moreButton = (ImageView) findViewById(R.id.more);
        rateButton = (ImageView) findViewById(R.id.rate);
        shareButton = (ImageView) findViewById(R.id.share);
        policyText = (TextView) findViewById(R.id.policy);

        String content = "Privacy Policy";
        SpannableString span = new SpannableString(content);
        // The underline spans the whole string, from index 0 to its length of 14.
        span.setSpan(new UnderlineSpan(), 0, span.length(), 0);
        policyText.setText(span);

        // Facebook Ads
        nativeAd = new com.facebook.ads.NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        // The listener gets this activity to handle the loaded ad, while the ad object itself is
        // kept in a field for onDestroy.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new StartNativeAdListener(this))
                        .build());

        startButton = (ImageView) findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent startIntent = new Intent(Start_Activity_Big_Joker.this, MainActivity.class);
                // The main screen starts first; the interstitial is shown only if it is loaded and
                // not invalidated, so a slow load just means no ad is shown.
                Start_Activity_Big_Joker.this.startActivity(startIntent);

                // Face book
                if (interstitialAd != null && interstitialAd.isAdLoaded()
                        && !interstitialAd.isAdInvalidated()) {
                    interstitialAd.show();
                }

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // A market URI names this app's package; if no store app can open it,
                // startActivity throws ActivityNotFoundException, which is caught below and shown
                // as a toast.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Start_Activity_Big_Joker.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens a fixed web page through ACTION_VIEW.
                Intent policy = new Intent(Intent.ACTION_VIEW);
                policy.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivity(policy);
            }
        });

        policyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent policy = new Intent(Intent.ACTION_VIEW);
                policy.setData(Uri.parse("https://privacy-policy.example"));
                startActivity(policy);
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // A plain-text send with a subject and this package's store link, routed through a
                // chooser titled "Share via".
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "APP NAME (Open it in Google Play Store to Download the Application)");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Share via"));

            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // face book
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(Start_Activity_Big_Joker.this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        // A new interstitial is built on every resume and replaces the previous one, which is
        // destroyed, so the start button always checks the latest one.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new StartInterstitialListener(this))
                        .build());
    }

    @Override
    public void onDestroy() {
        // nativeAd is always assigned in onCreate, while the interstitial gets a null check.
        nativeAd.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
