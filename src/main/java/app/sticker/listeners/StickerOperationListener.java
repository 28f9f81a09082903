/*
 * Reacts to a TextStickerView's operation callbacks on Sticker_Text_Activity. Selection moves edit
 * mode to the chosen sticker, removal drops the held sticker from both addedViews and frameLayout,
 * and bring-to-front reorders addedViews.
 */
package app.sticker.listeners;

import android.view.View;

import app.photo.editor.core.views.TextStickerView;
import big.joker.cartoon.photoeditor.activities.Sticker_Text_Activity;

public class StickerOperationListener implements TextStickerView.OperationListener {

    public final TextStickerView sticker;
    public final Sticker_Text_Activity activity;

    public StickerOperationListener(Sticker_Text_Activity activity, TextStickerView sticker) {

        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void setActiveSticker(TextStickerView selectedSticker) {
        // This relies on currentTextView being set. The old sticker leaves edit mode before the
        // selected one becomes current and enters it.
        activity.currentTextView.setInEdit(false);
        activity.currentTextView = selectedSticker;
        activity.currentTextView.setInEdit(true);
    }

    @Override
    public void removeSticker() {
        activity.addedViews.remove(sticker);
        activity.frameLayout.removeView(sticker);
    }

    // Moves the sticker to the end of the added views list
    @Override
    public void bringToFront(TextStickerView textStickerView) {
        int i = activity.addedViews.indexOf(textStickerView);
        // For example, with addedViews [a, b, c], a is removed and appended, giving [b, c, a]; for
        // c, already last, nothing changes.
        if (i == activity.addedViews.size() - 1) {
            return;
        } else {
            View view = activity.addedViews.remove(i);
            // Adding at size() appends. Only the list order changes, not the child order in
            // frameLayout.
            activity.addedViews.add(activity.addedViews.size(), view);
        }
    }

}
