/*
 * Dismisses the given dialog when the view it is attached to is clicked. Only the dialog is kept;
 * the activity argument goes unused.
 */
package app.sticker.listeners;

import android.app.Dialog;
import android.view.View;

import big.joker.cartoon.photoeditor.activities.Sticker_Text_Activity;

public class StickerDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public StickerDialogClickListener(Sticker_Text_Activity activity, Dialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
