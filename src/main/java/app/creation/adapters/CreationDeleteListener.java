/*
 * Handles a creation's delete button by opening a confirmation dialog built from
 * dialog_delete_cre. Its yes view goes to CreationDeleteConfirmListener with the activity, the row
 * position and the dialog, and its no view goes to DialogDismissListener. This class itself
 * deletes nothing.
 */
package app.creation.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.photo.editor.core.listeners.CreationDeleteConfirmListener;
import app.photo.editor.core.listeners.DialogDismissListener;
import big.joker.cartoon.photoeditor.R;
import big.joker.cartoon.photoeditor.activities.MyCreationActivity;

public class CreationDeleteListener implements View.OnClickListener {
    public final int position;
    public final CreationAdapter adapter;

    public CreationDeleteListener(CreationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Asks for confirmation before deleting the creation
    @Override
    public void onClick(View v) {
        // The adapter's listener must be a MyCreationActivity, or this cast throws
        // ClassCastException.
        MyCreationActivity activity = (MyCreationActivity) adapter.listener;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_delete_cre);
        TextView yesView = (TextView) dialog.findViewById(R.id.yes);
        TextView noView = (TextView) dialog.findViewById(R.id.no);
        yesView.setOnClickListener(new CreationDeleteConfirmListener(activity, position, dialog));
        noView.setOnClickListener(new DialogDismissListener(activity, dialog));
        dialog.show();
    }
}
