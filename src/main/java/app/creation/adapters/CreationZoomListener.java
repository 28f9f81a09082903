/*
 * Opens a dialog with no title bar, full-screen flags and a transparent window background, and
 * shows the stored creation in the creationzoom layout. The dialog window is sized to the
 * display's pixel dimensions.
 */
package app.creation.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import big.joker.cartoon.photoeditor.R;
import big.joker.cartoon.photoeditor.activities.MyCreationActivity;

/**
 * Click handler for one creation thumbnail; position indexes MyCreationActivity.savedImages, the
 * list the adapter holds as paths.
 */
public class CreationZoomListener implements View.OnClickListener {
    public final int position;
    public final CreationAdapter adapter;

    public CreationZoomListener(CreationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Shows the selected creation in a full-screen dialog
    @Override
    public void onClick(View v) {
        Activity activity = (MyCreationActivity) adapter.listener;
        Dialog dialog = new Dialog(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Multiplying by 1.0 keeps the whole dimension; a display 1080 pixels wide and 2340 high
        // gives a 1080 by 2340 window.
        int height = (int) (metrics.heightPixels * 1.0);
        int width = (int) (metrics.widthPixels * 1.0);
        // Android requires requestWindowFeature to run before content is set, so the title bar is
        // removed ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.creationzoom);
        // Setting the size explicitly makes the window cover the full display measured above.
        dialog.getWindow().setLayout(width, height);
        ((ImageView) dialog.findViewById(R.id.iv_creationzoom)).setImageURI(Uri.parse(MyCreationActivity.savedImages.get(position)));
        dialog.show();
    }
}
