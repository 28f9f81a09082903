/*
 * Shares one saved creation through the system chooser, using an ACTION_SEND intent with an image
 * MIME type, text built from the app name and a store page for this package, and a file URI for
 * the image.
 */
package app.creation.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import big.joker.cartoon.photoeditor.R;
import big.joker.cartoon.photoeditor.activities.MyCreationActivity;

import java.io.File;

public class CreationShareListener implements View.OnClickListener {
    public final int position;
    public final CreationAdapter adapter;

    public CreationShareListener(CreationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the adapter's listener to be MyCreationActivity.
        Activity activity = (MyCreationActivity) adapter.listener;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The file comes from the static savedImages list at this position.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MyCreationActivity.savedImages.get(position))));
        activity.startActivity(Intent.createChooser(intent, "Share Image using"));
    }
}
