/*
 * Final screen that previews the edited bitmap and shares the saved image file, both read from
 * static fields of the sticker editor screen, which must set them before this screen starts. Every
 * icon click goes through one onClick. It builds a send intent with an image type and a store link
 * for this package, then sends it to a chosen app or a system chooser, or goes home or back. A
 * native ad loads once in onCreate, and an interstitial is rebuilt on each resume.
 */
package big.joker.cartoon.photoeditor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import big.joker.cartoon.photoeditor.R;

import app.sticker.listeners.ShareInterstitialListener;
import app.sticker.listeners.ShareNativeListener;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.lang.reflect.Method;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

	public ImageView mainImage, moreButton;
	public ProgressBar progressBar;
	public TextView saveText;

	public ImageView homeButton;
	public ImageView facebookButton;
	public ImageView instagramButton;
	public ImageView whatsappButton;
	public ImageView backIcon;

	public TextView remainingText;

	public FrameLayout finalFrame;

	public LinearLayout saveLayout;
	public LinearLayout adContainer;

	// Facebook
	public InterstitialAd interstitialAd;
	public NativeAdLayout nativeAdLayout;
	public NativeAd nativeAd;

	@Override
	public void onClick(View view) {
		// The share intent is built even for back and home, which never use it.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
		switch (view.getId()) {
		case R.id.ic_back:
			onBackPressed();
			return;
		case R.id.icHome:
			// Home starts a new main screen and finishes this one, then shows the interstitial if
			// it is loaded and still valid.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			// Facebook
			if (interstitialAd != null && interstitialAd.isAdLoaded()
					&& !interstitialAd.isAdInvalidated()) {
				interstitialAd.show();
			}
			return;
		case R.id.ivFacebook:
			// If the target app is not installed, startActivity throws and the toast is shown
			// instead.
			try {
				// The stream is a file URI pointing at the saved path; sending it depends on the
				// strict-mode call made in onCreate.
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(Sticker_Text_Activity.savedImagePath)));
				share.setPackage("com.facebook.katana");
				startActivity(share);
				return;
			} catch (Exception e) {
				Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
				return;
			}
		case R.id.ivInsta:
			try {
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(Sticker_Text_Activity.savedImagePath)));
				share.setPackage("com.instagram.android");
				startActivity(share);
				return;
			} catch (Exception e) {
				Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
				return;
			}
		case R.id.ivMore:
			share.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(Sticker_Text_Activity.savedImagePath)));
			// With no package set, the system chooser lists every app that accepts the intent;
			// this case has no try block.
			startActivity(Intent.createChooser(share, "Share Image using"));
			return;
		case R.id.ivWhatsapp:
			try {
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(Sticker_Text_Activity.savedImagePath)));
				share.setPackage("com.whatsapp");
				startActivity(share);
				return;
			} catch (Exception e) {
				Toast.makeText(this, "WhatsApp doesn't installed",
						Toast.LENGTH_LONG).show();
				return;
			}
		// The save layout and the remaining-text view also use this listener but have no case of
		// their own, so their clicks end here.
		default:
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		// Facebook Ads
		nativeAd = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
		nativeAd.loadAd(
				nativeAd.buildLoadAdConfig()
						.withAdListener(new ShareNativeListener(this))
						.build());

		try {
			// The method is looked up by reflection so that file URIs can be sent without the
			// platform throwing on exposure; any failure is only printed.
			Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
			m.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.homeButton = (ImageView) findViewById(R.id.icHome);
		this.backIcon = (ImageView) findViewById(R.id.ic_back);
		this.homeButton.setOnClickListener(this);
		this.backIcon.setOnClickListener(this);
		this.mainImage = (ImageView) findViewById(R.id.main_share_image);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
		this.progressBar.setVisibility(View.GONE);
		this.saveText = (TextView) findViewById(R.id.txt_save);
		this.saveText.setVisibility(View.GONE);
		this.moreButton = (ImageView) findViewById(R.id.ivMore);
		this.moreButton.setOnClickListener(this);
		this.facebookButton = (ImageView) findViewById(R.id.ivFacebook);
		this.facebookButton.setOnClickListener(this);
		this.instagramButton = (ImageView) findViewById(R.id.ivInsta);
		this.instagramButton.setOnClickListener(this);
		this.whatsappButton = (ImageView) findViewById(R.id.ivWhatsapp);
		this.whatsappButton.setOnClickListener(this);
		this.saveLayout = (LinearLayout) findViewById(R.id.saveLinear);
		saveLayout.setOnClickListener(this);

		this.remainingText = (TextView) findViewById(R.id.textRemaning);
		finalFrame = (FrameLayout) findViewById(R.id.finalFrame);

		this.remainingText.setOnClickListener(this);

		// The preview is set only when the editor left a bitmap; otherwise the image view keeps
		// its layout default.
		Bitmap bitmap = Sticker_Text_Activity.savedBitmap;
		if (bitmap != null) {
			mainImage.setImageBitmap(bitmap);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// face book
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		interstitialAd = new InterstitialAd(ShareActivity.this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		// A fresh interstitial is built on every resume and replaces the previous one, which is
		// destroyed.
		interstitialAd.loadAd(
				interstitialAd.buildLoadAdConfig()
						.withAdListener(new ShareInterstitialListener(this))
						.build());
	}

	@Override
	public void onDestroy() {
		// The interstitial is left alone: home shows it after finish(), so it may still be on screen.
		nativeAd.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK to the caller before finishing; the back icon is routed here too.
		setResult(RESULT_OK);
		finish();
	}
}
