package app.sticker.listeners;

import android.view.View;

import app.photo.editor.core.views.TextStickerView;
import big.joker.cartoon.photoeditor.activities.Sticker_Text_Activity;

/**
 * Callbacks attached to each sticker picked from the grid; removeSticker drops the sticker held
 * here from both addedViews and frameLayout.
 */
public class StickerOpsListener implements TextStickerView.OperationListener {

    public final Sticker_Text_Activity activity;

    public final TextStickerView sticker;

    public StickerOpsListener(Sticker_Text_Activity activity, TextStickerView sticker) {

        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void setActiveSticker(TextStickerView selectedSticker) {
        // Requires a current sticker; the old one leaves edit mode before the selected one enters
        // it.
        activity.currentTextView.setInEdit(false);
        activity.currentTextView = selectedSticker;
        selectedSticker.setInEdit(true);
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
        // Already last in addedViews, so there is nothing to move.
        if (i == activity.addedViews.size() - 1) {
            return;
        }
        // Re-adding at size() appends, making the sticker last in the list; the child order in
        // frameLayout is not touched here.
        View view = activity.addedViews.remove(i);
        activity.addedViews.add(activity.addedViews.size(), view);
    }

}
