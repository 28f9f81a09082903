/*
 * Adds the sticker picked from a grid to the editing screen. It creates a TextStickerView for the
 * chosen resource id, places it in frameLayout, records it in addedViews, makes it the single
 * sticker in edit mode, and then closes the picker dialog.
 */
package app.sticker.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.photo.editor.core.views.TextStickerView;
import big.joker.cartoon.photoeditor.activities.Sticker_Text_Activity;

public class StickerItemClickListener implements AdapterView.OnItemClickListener {

    public final Sticker_Text_Activity activity;
    public final Dialog dialog;

    public StickerItemClickListener(Sticker_Text_Activity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes activity.stickerIds, so the grid must be backed by that same list in
        // the same order.
        int stickerId = activity.stickerIds.get(position);
        TextStickerView sticker = new TextStickerView(activity);
        sticker.setImageResource(stickerId);
        sticker.setOperationListener(new StickerOpsListener(activity, sticker));
        // The new sticker view fills the whole frame.
        activity.frameLayout.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        activity.addedViews.add(sticker);
        // currentTextView is null before any sticker has been added. Otherwise the previous one
        // leaves edit mode, so at most one sticker is in edit mode.
        if (activity.currentTextView != null) {
            activity.currentTextView.setInEdit(false);
        }
        activity.currentTextView = sticker;
        sticker.setInEdit(true);
        dialog.dismiss();
    }
}
