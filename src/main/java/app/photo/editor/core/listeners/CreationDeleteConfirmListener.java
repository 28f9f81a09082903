package app.photo.editor.core.listeners;

import android.app.Dialog;
import android.view.View;

import big.joker.cartoon.photoeditor.activities.MyCreationActivity;

import java.io.File;

/**
 * "Yes" of the delete dialog: deletes the file at position in MyCreationActivity.savedImages,
 * drops it from the list and the grid, and closes the dialog.
 */
public class CreationDeleteConfirmListener implements View.OnClickListener {
    public final MyCreationActivity activity;
    public final int position;
    public final Dialog dialog;

    public CreationDeleteConfirmListener(MyCreationActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new File(MyCreationActivity.savedImages.get(position)).delete();
        // The adapter holds the same list, so one removal updates both.
        MyCreationActivity.savedImages.remove(position);
        activity.creationAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
