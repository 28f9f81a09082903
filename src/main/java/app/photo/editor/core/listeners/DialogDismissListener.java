/*
 * Click listener that only dismisses the dialog it was built with, changing nothing else.
 */
package app.photo.editor.core.listeners;

import android.app.Dialog;
import android.view.View;

import big.joker.cartoon.photoeditor.activities.MyCreationActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * The activity argument is neither stored nor used.
     */
    public DialogDismissListener(MyCreationActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
