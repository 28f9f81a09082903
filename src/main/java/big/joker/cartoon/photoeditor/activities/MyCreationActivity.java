/*
 * Shows the app's saved images in a two-column grid under a banner ad. Each onCreate rebuilds the
 * shared static list from the folder named after the app on external storage, keeping only image
 * files larger than 1024 bytes. It then hands that list to the adapter, with this activity as the
 * callback.
 */
package big.joker.cartoon.photoeditor.activities;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.creation.adapters.CreationAdapter;

import big.joker.cartoon.photoeditor.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.CreationCallback {
	public RecyclerView creationGrid;
	public CreationAdapter creationAdapter;
	public ImageView backButton;

	/**
	 * Static and shared across instances; it is cleared at the start of each onCreate and then
	 * refilled.
	 */
	public static ArrayList<String> savedImages = new ArrayList<>();

	public LinearLayout adContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);

		backButton = (ImageView) findViewById(R.id.iv_back);

		adContainer = (LinearLayout) findViewById(R.id.ll_ad_container);

		// Google Admob
		AdView adMobView = new AdView(this);
		adMobView.setAdSize(AdSize.BANNER);
		adMobView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobView.loadAd(adRequest);
		 // Any earlier view in the container is removed so that only this banner is shown.
		 if (adContainer != null) {
	            adContainer.removeAllViews();
	        }
		adContainer.addView(adMobView);

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		savedImages.clear();

		String phoneGalleryPath = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name) + "/";
		File galleryFolder = new File(phoneGalleryPath);
		File[] files = galleryFolder.listFiles();
		// listFiles returns null when the folder is missing or unreadable; the list then stays
		// empty and the grid is blank.
		if (files != null) {
			for (int i = files.length - 1; i >= 0; i--) {
				String path = files[i].toString();
				File imgFile = new File(path);
				Log.d(String.valueOf(imgFile.length()), String.valueOf(imgFile.length()));
				// Files of 1024 bytes or less are only logged and skipped; they are not deleted.
				if (imgFile.length() <= 1024)
					Log.e("Invalid Image", "Delete Image");
				else {
					// Extensions are matched as substrings anywhere in the whole path, and case
					// counts.
					if (imgFile.toString().contains(".jpg") || imgFile.toString().contains(".png") || imgFile.toString().contains(".jpeg")) {
						savedImages.add(path);
						Collections.sort(savedImages);
					}
				}
				System.out.println(path);
			}
		} else
			System.out.println("Empty Folder");
		creationGrid = (RecyclerView) findViewById(R.id.rv_mycreation);
		creationGrid.setHasFixedSize(true);
		creationGrid.setLayoutManager(new GridLayoutManager(this, 2));

		// The list was sorted ascending, so reversing it shows paths in descending order; for
		// example "a.jpg" and "b.png" appear as "b.png" then "a.jpg".
		Collections.reverse(savedImages);
		creationAdapter = new CreationAdapter(this, this, savedImages);
		creationGrid.setAdapter(creationAdapter);

	}
}
