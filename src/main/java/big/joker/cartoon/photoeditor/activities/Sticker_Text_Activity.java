/*
 * Runs a photo editing screen where the photo gets color filters, picture stickers and text
 * stickers, and the result is written to a PNG file while ShareActivity is started. A tap on a
 * filter thumbnail swaps the ColorMatrix on photoView and moves a highlight among the thumbnail
 * containers. The sticker button opens a grid dialog. The text button builds a full-screen dialog
 * in showTextDialog, and that dialog keeps its font, color, shadow, opacity and background choices
 * in fields of this activity. Saving that dialog turns the styled text into a trimmed bitmap shown
 * as a TextStickerView in frameLayout. The main save captures frameLayout, keeps the capture in
 * static fields, writes it and finishes.
 */
package big.joker.cartoon.photoeditor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import app.common.image.util.SepiaFilter;
import app.creation.adapters.BackgroundAdapter;
import app.creation.adapters.FillColorAdapter;
import app.creation.adapters.FontListAdapter;
import app.creation.adapters.ShadowColorAdapter;
import app.creation.adapters.StickerGridAdapter;
import app.creation.adapters.TextColorAdapter;

import app.sticker.listeners.AdLoadListener;
import app.sticker.listeners.StickerDialogClickListener;
import app.sticker.listeners.StickerItemClickListener;
import app.sticker.listeners.StickerOperationListener;

import app.sticker.text.editor.touch.StickerTouchListener;
import app.photo.editor.core.views.TextStickerView;

import androidx.appcompat.app.AppCompatActivity;

import big.joker.cartoon.photoeditor.R;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Activity that is also the click listener for the filter thumbnails, the three panel buttons and
 * the save view, and onClick tells them apart by view id. Most fields are public. The anonymous
 * listeners in showTextDialog read and write them, and so do the listener classes this activity
 * passes itself to. They act as state shared between the dialogs and the screen, and each field
 * holds whatever the newest dialog last put there.
 */
public class Sticker_Text_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Trimmed capture of frameLayout made by the save branch of onClick. It is null until a save
     * runs, and null again after saving a frame that draws nothing. It is static, so it outlives
     * this activity, which finishes right after saving.
     */
    public static Bitmap savedBitmap;
    /**
     * Absolute path of the PNG chosen by the last save. It is set before the write is tried, so it
     * stays set even when writing fails and the file is deleted again.
     */
    public static String savedImagePath;
    public SeekBar opacitySeekBar;
    public SeekBar shadowSeekBar;
    /**
     * Color used for the text shadow, and 0 until a shadow color is picked. An ARGB value of 0 is
     * fully transparent, so the shadow layer that the offset bar sets draws nothing visible until
     * a color has been chosen.
     */
    public int shadowColor;
    /**
     * Last fill color picked for the text background. The switch listener applies it when
     * backgroundType is 0 and the background switch is on. It keeps its value from one dialog to
     * the next.
     */
    public int textBackgroundColor;
    /**
     * Drawable id of the last picked text background. It is applied when backgroundType is 1 and
     * the switch is on, and it also carries over between dialogs.
     */
    public int textBackgroundRes;
    public ShadowColorAdapter shadowColorAdapter;
    public FillColorAdapter fillColorAdapter;
    public BackgroundAdapter bgAdapter;
    /**
     * Shadow shift in pixels, used for both the x and the y offset. The shadow bar derives it as
     * progress minus 10, so it ranges from -10 to 10. It keeps its value between dialogs even
     * though each new bar starts again at 10.
     */
    public int shadowOffset;
    /**
     * Set only in showTextDialog, so hideKeyboard, the close button and the keyboard toggle all
     * need that method to have run first.
     */
    public InputMethodManager inputMethodManager;
    public Switch bgSwitch;
    public ImageView textBgView;
    public FrameLayout textFrame;
    public ImageView colorIcon1;
    public ImageView colorIcon2;
    public TextColorAdapter textColorAdapter;
    public Gallery bgGallery;
    public Gallery fillGallery;
    public Gallery shadowGallery;
    public Gallery textColorGallery;
    public AdView adView;
    public ImageView shaderButton;
    public InterstitialAd interstitialAd;
    public LinearLayout fontLayout;
    public LinearLayout shaderLayout;
    public LinearLayout colorLayout;
    public LinearLayout saveLayout;
    public ImageView saveView;
    public ImageView keyboardButton;
    public ImageView colorButton;
    public ImageView textButton;
    public ImageView closeButton;
    public FrameLayout frameLayout;
    /**
     * Text sticker now in edit mode, or null. When a text sticker is added, the one held here is
     * taken out of edit mode first, and then the new one takes this field. A frame click and the
     * save branch also end edit mode on it.
     */
    public TextStickerView currentTextView;
    public ImageView stickerImage;
    /**
     * Filter thumbnails. onCreate tints each one with the same matrix its onClick case puts on
     * photoView, so each thumbnail previews its own filter. There are 18 of them, and each is
     * named after its view id.
     */
    public ImageView ivEfOriginal;
    public ImageView ivEf1;
    public ImageView ivEf2;
    public ImageView ivEf4;
    public ImageView ivEf5;
    public ImageView ivEf6;
    public ImageView ivEf7;
    public ImageView ivEf9;
    public ImageView ivEf12;
    public ImageView ivEf14;
    public ImageView ivEf15;
    public ImageView ivEf16;
    public ImageView ivEf17;
    public ImageView ivEf18;
    public ImageView ivEf19;
    public ImageView ivEf20;
    public ImageView ivEf21;
    public ImageView ivEf22;
    /**
     * Containers of the filter thumbnails, paired with the ivEf fields by suffix. The container of
     * the chosen filter carries the highlight drawable, and clearFilterSelection resets all 18.
     */
    public LinearLayout llOriginal;
    public LinearLayout ll1;
    public LinearLayout ll2;
    public LinearLayout ll4;
    public LinearLayout ll5;
    public LinearLayout ll6;
    public LinearLayout ll7;
    public LinearLayout ll9;
    public LinearLayout ll12;
    public LinearLayout ll14;
    public LinearLayout ll15;
    public LinearLayout ll16;
    public LinearLayout ll17;
    public LinearLayout ll18;
    public LinearLayout ll19;
    public LinearLayout ll20;
    public LinearLayout ll21;
    public LinearLayout ll22;
    public ImageView backButton;
    public ImageView photoView;
    public HorizontalScrollView effectScroll;
    public LinearLayout llSticker;
    public LinearLayout llText;
    public LinearLayout llFilter;
    /**
     * Rebuilt every time the sticker dialog opens, from the same stickerIds list.
     */
    public StickerGridAdapter stickerAdapter;
    /**
     * Newest text dialog. Each call to showTextDialog replaces it, together with every view field
     * looked up inside it (editText, galleries, seek bars, switch, buttons). Those fields
     * therefore always point into the most recent dialog only.
     */
    public Dialog textDialog;
    /**
     * Text being styled. Every font, color, shadow, opacity and background choice goes straight
     * onto this view, and textFrame is the view captured when the text is saved.
     */
    public EditText editText;
    public ListView fontList;
    /**
     * Fonts in list order for FontListAdapter. The font list click handler maps positions 0 to 10
     * to the same asset files in the same order, so a font added or moved here must be changed
     * there too.
     */
    public ArrayList<Typeface> typefaces;
    // 1 when the text background is a drawable, 0 when it is a plain color
    public int backgroundType = 0;
    /**
     * Drawable ids of the picture stickers in the order they are given to StickerGridAdapter.
     * onCreate fills the list once per activity instance.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Text background drawables in gallery order. addBackgrounds refills the list, and the
     * bgGallery listeners read it by position.
     */
    public ArrayList<Integer> bgIds = new ArrayList<>();
    /**
     * One list shared by the text, shadow and fill color adapters and their listeners, so a given
     * position means the same color in all three galleries.
     */
    public ArrayList<Integer> colorIds = new ArrayList<>();
    /**
     * Every TextStickerView added from the text dialog, in the order it was added. onCreate starts
     * it as a fresh empty list.
     */
    public ArrayList<View> addedViews = new ArrayList<>();

    // Hides the color, font and shadow panels of the text dialog.
    public static void hideOptionPanels(Sticker_Text_Activity activity) {
        // GONE panels take no space, so the panel shown next takes their place.
        activity.colorLayout.setVisibility(View.GONE);
        activity.fontLayout.setVisibility(View.GONE);
        activity.shaderLayout.setVisibility(View.GONE);
    }

    /**
     * The outer switch handles the filter ids and save, and its default passes on to an inner
     * switch for the panel buttons. Each filter case sets a new color filter on photoView, which
     * replaces the previous one rather than stacking on it. It then clears every highlight and
     * highlights its own container, in that order, because clearing last would remove the new
     * highlight. A ColorMatrix array is read as four rows of five (R, G, B, A, offset). Each
     * output channel is a weighted sum of the inputs plus an offset, clamped to 0..255.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ef1:
                // All three color rows are the same weighted sum of R, G and B, so every pixel
                // becomes gray. The weights add up to 1.0 (0.213 + 0.715 + 0.072), so white stays
                // 255 in every channel and black stays 0.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.213F, 0.715F, 0.072F, 0.0F, 0.0F, 0.213F, 0.715F, 0.072F, 0.0F, 0.0F, 0.213F, 0.715F, 0.072F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
                clearFilterSelection();
                this.ll1.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef12:
                // Red and green pass through, and blue gains 90: a blue of 100 becomes 190, and a
                // blue of 200 clamps at 255. The alpha row is a weighted sum of R, G and B plus
                // 255, so alpha always clamps to 255 and the photo is fully opaque.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 90.0F, 0.213F, 0.715F, 0.072F, 0.0F, 255.0F}));
                clearFilterSelection();
                this.ll12.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef14:
                // Scales each channel on its own: red by 1.375, green by about 1.39, blue by about
                // 1.16 and alpha by about 1.68. A red of 100 becomes 137.5, and a red of 200
                // becomes 275 and clamps to 255. An opaque photo stays opaque, because its alpha
                // clamps at 255.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.390625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.1640625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.6796875F, 0.0F}));
                clearFilterSelection();
                this.ll14.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef15:
                // Per-channel gains again, with the largest on red, 1.5234375, so a red of 160
                // reaches about 243.75. Blue is barely changed, at about 1.02.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5234375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.203125F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.015625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.28125F, 0.0F}));
                clearFilterSelection();
                this.ll15.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef16:
                // Blue gets the largest gain, 1.5, so a blue of 170 becomes exactly 255 and any
                // brighter blue clamps. Red is almost unchanged, at about 1.04.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0390625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.3671875F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.4921875F, 0.0F}));
                clearFilterSelection();
                this.ll16.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef17:
                // Red and green are raised by about 1.56 while blue passes through at 1.0, so blue
                // loses weight against the other two. A red and green of 150 become about 234,
                // while a blue of 150 stays 150.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.565625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.5234375F, 0.0F}));
                clearFilterSelection();
                this.ll17.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef18:
                // Green is raised most, by about 1.62, and red is lowered slightly, to about 0.96.
                // The alpha gain is about 0.80, so an opaque pixel with alpha 255 drops to about
                // 205 and the photo becomes partly see-through.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.9609375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.6171875F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.40625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.8046875F, 0.0F}));
                clearFilterSelection();
                this.ll18.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef19:
                // Red is lowered to about 0.71 while green and blue are raised by about 1.34 to
                // 1.36. A red of 200 becomes about 142, and a green of 200 becomes about 269,
                // clamped to 255.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.7109375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.34375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.35625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.9921875F, 0.0F}));
                clearFilterSelection();
                this.ll19.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef2:
                // SepiaFilter applies its own effect to the view instead of an inline matrix. The
                // same call tints the ef2 thumbnail in onCreate, so both stay alike.
                SepiaFilter.apply(this.photoView);
                clearFilterSelection();
                this.ll2.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef20:
                // Mild gains on all channels, the largest being green at 1.25, so a green of 200
                // becomes 250.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0703125F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.25F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.140625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.4140625F, 0.0F}));
                clearFilterSelection();
                this.ll20.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef21:
                // Green and blue are cut to about 0.67 and 0.40 while red rises slightly. Alpha
                // falls to about 0.73 of its value, so an opaque pixel ends near 185 and the photo
                // shows partly through.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.671875F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.3984375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.7265625F, 0.0F}));
                clearFilterSelection();
                this.ll21.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef22:
                // Same color rows as ef21, but the alpha gain is about 1.87 instead of about 0.73.
                // Alpha therefore clamps at 255, and an opaque photo stays opaque.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.671875F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.3984375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.8671875F, 0.0F}));
                clearFilterSelection();
                this.ll22.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef4:
                // Every color channel becomes 3.2x − 280.5. This line crosses itself at 127.5 (3.2
                // × 127.5 − 280.5 = 127.5), so mid gray stays put. A value of 100 falls to 39.5,
                // and 170 rises to 263.5 and clamps to 255, which gives a strong contrast boost.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{3.2F, 0.0F, 0.0F, 0.0F, -280.5F, 0.0F, 3.2F, 0.0F, 0.0F, -280.5F, 0.0F, 0.0F, 3.2F, 0.0F, -280.5F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
                clearFilterSelection();
                this.ll4.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef5:
                // Each color channel becomes 1.5x − 63.75, which also leaves 127.5 unchanged. A
                // value of 100 goes to 86.25 and 200 goes to 236.25, a milder contrast boost than
                // ef4.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5F, 0.0F, 0.0F, 0.0F, -63.75F, 0.0F, 1.5F, 0.0F, 0.0F, -63.75F, 0.0F, 0.0F, 1.5F, 0.0F, -63.75F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
                clearFilterSelection();
                this.ll5.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef6:
                // Doubles every color channel, so any value of 128 or more clamps at 255. It also
                // halves alpha, so an opaque pixel ends at about 128 and the photo turns half
                // see-through.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F}));
                clearFilterSelection();
                this.ll6.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef7:
                // Doubles every color channel and keeps alpha at its value, so color values of 128
                // or more clamp at 255.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, -0.1F, -0.1F, -0.1F, 0.0F, 1.0F}));
                clearFilterSelection();
                this.ll7.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef9:
                // Subtracts 60 from red and green and 90 from blue, clamped at 0. A pixel of (100,
                // 100, 100) becomes (40, 40, 10), which is darker with red and green now above
                // blue.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0F, 0.0F, 0.0F, 0.0F, -60.0F, 0.0F, 1.0F, 0.0F, 0.0F, -60.0F, 0.0F, 0.0F, 1.0F, 0.0F, -90.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
                clearFilterSelection();
                this.ll9.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef_original:
                // Identity matrix, where each channel maps to itself. It undoes any earlier
                // filter, because setColorFilter replaces the filter rather than stacking on it.
                this.photoView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
                clearFilterSelection();
                this.llOriginal.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.save: {
                // Taking the current text sticker out of edit mode before the capture makes the
                // saved image show that sticker as it looks outside edit mode.
                TextStickerView current = this.currentTextView;
                if (current != null) {
                    current.setInEdit(false);
                }
                Log.v("TAG", "saveImageInCache is called");
                // The capture is cropped to its drawn pixels, so any fully transparent margin of
                // the frame is dropped. It is null when nothing in the frame is drawn. The static
                // field is set before ShareActivity is started below.
                savedBitmap = getTrimmedBitmap(this.frameLayout);
                startActivityForResult(new Intent(this, ShareActivity.class), 111);
                Bitmap bitmap = savedBitmap;
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                // Files go into a folder named after the app under the external storage root. If
                // the folder cannot be made, opening the FileOutputStream below fails, and the
                // catch block deletes the file and reports the failure.
                File file = new File(externalStorageDirectory.getAbsolutePath() + "/" + getString(R.string.app_name));
                file.mkdirs();
                // The name is the current local time to the second plus .png. Two saves within the
                // same second get the same name, and FileOutputStream then overwrites the earlier
                // file.
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
                File imageFile = new File(file, fileName);
                String fileUri = "file://" + imageFile.getAbsolutePath();
                savedImagePath = imageFile.getAbsolutePath();
                Log.e("uri", savedImagePath);
                // If savedBitmap is null, compress throws inside this try: the stream is closed, the
                // empty file it created is deleted and a toast says so; the flow still reaches
                // finish().
                try (OutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                    // PNG is lossless, so the quality argument of 100 has no effect on the written
                    // file.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    // The try-with-resources closes the stream again on exit, and closing a
                    // FileOutputStream a second time does nothing.
                    fileOutputStream.close();
                    // The scanner connection and the broadcast each ask the system to index the
                    // new PNG, so the file shows up for apps that read the media store.
                    MediaScannerConnection.scanFile(this, new String[]{imageFile.getPath()}, new String[]{"image/png"}, null);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(fileUri)));
                } catch (Exception e) {
                    e.printStackTrace();
                    imageFile.delete();
                    Toast.makeText(this, "The image could not be saved", Toast.LENGTH_LONG).show();
                }
                // Runs whether or not writing succeeded, so a failed save still leaves this
                // screen.
                finish();
                InterstitialAd ad = this.interstitialAd;
                // The ad is shown only when it exists and has loaded. Otherwise only a log line is
                // written.
                if (ad != null && ad.isLoaded()) {
                    this.interstitialAd.show();
                } else {
                    Log.e("TAG Admob", "The interstitial wasn't loaded yet.");
                }
                return;
            }
            default:
                // Panel buttons. The filter button shows the thumbnail strip, and the sticker and
                // text buttons hide it and open their dialog. Any other id does nothing.
                switch (view.getId()) {
                    case R.id.llfilter:
                        // The filter strip is hidden again whenever the sticker or text panel is
                        // opened.
                        this.effectScroll.setVisibility(View.VISIBLE);
                        return;
                    case R.id.llsticker: {
                        this.effectScroll.setVisibility(View.GONE);
                        // Each tap makes a new sticker dialog, adapter and listeners.
                        // StickerDialogClickListener and StickerItemClickListener receive this
                        // activity and this dialog.
                        Dialog dialog = new Dialog(this, R.style.AppTheme);
                        // The feature must be requested before setContentView, or the platform
                        // throws.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.sticker_dialog);
                        // Replaces the window's default background with a transparent one, so only
                        // the layout's own drawing is visible.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // A touch outside the dialog closes it.
                        dialog.setCanceledOnTouchOutside(true);
                        ((ImageView) dialog.findViewById(R.id.back_dialog)).setOnClickListener(new StickerDialogClickListener(this, dialog));
                        this.stickerAdapter = new StickerGridAdapter(getApplicationContext(), this.stickerIds);
                        GridView gridView = (GridView) dialog.findViewById(R.id.gridStickerList);
                        gridView.setAdapter(this.stickerAdapter);
                        gridView.setOnItemClickListener(new StickerItemClickListener(this, dialog));
                        dialog.show();
                        return;
                    }
                    case R.id.lltext:
                        this.effectScroll.setVisibility(View.GONE);
                        // A new text dialog is built on every tap, and it replaces the view fields
                        // left by any earlier one.
                        showTextDialog(this);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Precondition: UploadActivity.finalBitmap must hold the image to edit before this screen
     * starts. It is shown as-is in imgbg and is what the filters recolor.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker__text_);
        // The banner is created, added to banner_container and then loaded, once for each creation
        // of this activity.
        this.adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
        this.adView.loadAd();
        // Every thumbnail sends its clicks to onClick, which tells them apart by view id.
        this.ivEfOriginal = (ImageView) findViewById(R.id.ef_original);
        this.ivEfOriginal.setOnClickListener(this);
        this.ivEf1 = (ImageView) findViewById(R.id.ef1);
        this.ivEf1.setOnClickListener(this);
        this.ivEf2 = (ImageView) findViewById(R.id.ef2);
        this.ivEf2.setOnClickListener(this);
        this.ivEf4 = (ImageView) findViewById(R.id.ef4);
        this.ivEf4.setOnClickListener(this);
        this.ivEf5 = (ImageView) findViewById(R.id.ef5);
        this.ivEf5.setOnClickListener(this);
        this.ivEf6 = (ImageView) findViewById(R.id.ef6);
        this.ivEf6.setOnClickListener(this);
        this.ivEf7 = (ImageView) findViewById(R.id.ef7);
        this.ivEf7.setOnClickListener(this);
        this.ivEf9 = (ImageView) findViewById(R.id.ef9);
        this.ivEf9.setOnClickListener(this);
        this.ivEf12 = (ImageView) findViewById(R.id.ef12);
        this.ivEf12.setOnClickListener(this);
        this.ivEf14 = (ImageView) findViewById(R.id.ef14);
        this.ivEf14.setOnClickListener(this);
        this.ivEf15 = (ImageView) findViewById(R.id.ef15);
        this.ivEf15.setOnClickListener(this);
        this.ivEf16 = (ImageView) findViewById(R.id.ef16);
        this.ivEf16.setOnClickListener(this);
        this.ivEf17 = (ImageView) findViewById(R.id.ef17);
        this.ivEf17.setOnClickListener(this);
        this.ivEf18 = (ImageView) findViewById(R.id.ef18);
        this.ivEf18.setOnClickListener(this);
        this.ivEf19 = (ImageView) findViewById(R.id.ef19);
        this.ivEf19.setOnClickListener(this);
        this.ivEf20 = (ImageView) findViewById(R.id.ef20);
        this.ivEf20.setOnClickListener(this);
        this.ivEf21 = (ImageView) findViewById(R.id.ef21);
        this.ivEf21.setOnClickListener(this);
        this.ivEf22 = (ImageView) findViewById(R.id.ef22);
        this.ivEf22.setOnClickListener(this);
        this.llOriginal = (LinearLayout) findViewById(R.id.ll_original);
        this.ll1 = (LinearLayout) findViewById(R.id.ll_1);
        this.ll2 = (LinearLayout) findViewById(R.id.ll_2);
        this.ll4 = (LinearLayout) findViewById(R.id.ll_4);
        this.ll5 = (LinearLayout) findViewById(R.id.ll_5);
        this.ll6 = (LinearLayout) findViewById(R.id.ll_6);
        this.ll7 = (LinearLayout) findViewById(R.id.ll_7);
        this.ll9 = (LinearLayout) findViewById(R.id.ll_9);
        this.ll12 = (LinearLayout) findViewById(R.id.ll_12);
        this.ll14 = (LinearLayout) findViewById(R.id.ll_14);
        this.ll15 = (LinearLayout) findViewById(R.id.ll_15);
        this.ll16 = (LinearLayout) findViewById(R.id.ll_16);
        this.ll17 = (LinearLayout) findViewById(R.id.ll_17);
        this.ll18 = (LinearLayout) findViewById(R.id.ll_18);
        this.ll19 = (LinearLayout) findViewById(R.id.ll_19);
        this.ll20 = (LinearLayout) findViewById(R.id.ll_20);
        this.ll21 = (LinearLayout) findViewById(R.id.ll_21);
        this.ll22 = (LinearLayout) findViewById(R.id.ll_22);
        // These are the same matrices as the matching onClick cases. Any change to one filter must
        // be made in both places, or the thumbnail will no longer preview what the tap applies.
        this.ivEfOriginal.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
        this.ivEf1.setColorFilter(new ColorMatrixColorFilter(new float[]{0.213F, 0.715F, 0.072F, 0.0F, 0.0F, 0.213F, 0.715F, 0.072F, 0.0F, 0.0F, 0.213F, 0.715F, 0.072F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
        SepiaFilter.apply(this.ivEf2);
        this.ivEf4.setColorFilter(new ColorMatrixColorFilter(new float[]{3.2F, 0.0F, 0.0F, 0.0F, -280.5F, 0.0F, 3.2F, 0.0F, 0.0F, -280.5F, 0.0F, 0.0F, 3.2F, 0.0F, -280.5F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
        this.ivEf5.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5F, 0.0F, 0.0F, 0.0F, -63.75F, 0.0F, 1.5F, 0.0F, 0.0F, -63.75F, 0.0F, 0.0F, 1.5F, 0.0F, -63.75F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
        this.ivEf6.setColorFilter(new ColorMatrixColorFilter(new float[]{2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F}));
        this.ivEf7.setColorFilter(new ColorMatrixColorFilter(new float[]{2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, -0.1F, -0.1F, -0.1F, 0.0F, 1.0F}));
        this.ivEf9.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0F, 0.0F, 0.0F, 0.0F, -60.0F, 0.0F, 1.0F, 0.0F, 0.0F, -60.0F, 0.0F, 0.0F, 1.0F, 0.0F, -90.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
        this.ivEf12.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 90.0F, 0.213F, 0.715F, 0.072F, 0.0F, 255.0F}));
        this.ivEf14.setColorFilter(new ColorMatrixColorFilter(new float[]{1.375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.390625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.1640625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.6796875F, 0.0F}));
        this.ivEf15.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5234375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.203125F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.015625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.28125F, 0.0F}));
        this.ivEf16.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0390625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.3671875F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.4921875F, 0.0F}));
        this.ivEf17.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.565625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.5234375F, 0.0F}));
        this.ivEf18.setColorFilter(new ColorMatrixColorFilter(new float[]{0.9609375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.6171875F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.40625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.8046875F, 0.0F}));
        this.ivEf19.setColorFilter(new ColorMatrixColorFilter(new float[]{0.7109375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.34375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.35625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.9921875F, 0.0F}));
        this.ivEf20.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0703125F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.25F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.140625F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.4140625F, 0.0F}));
        this.ivEf21.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.671875F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.3984375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.7265625F, 0.0F}));
        this.ivEf22.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.671875F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.3984375F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.8671875F, 0.0F}));
        this.photoView = (ImageView) findViewById(R.id.imgbg);
        this.effectScroll = (HorizontalScrollView) findViewById(R.id.HL_Effact);
        this.llSticker = (LinearLayout) findViewById(R.id.llsticker);
        this.llSticker.setOnClickListener(this);
        this.llText = (LinearLayout) findViewById(R.id.lltext);
        this.llText.setOnClickListener(this);
        this.llFilter = (LinearLayout) findViewById(R.id.llfilter);
        this.llFilter.setOnClickListener(this);
        this.saveView = (ImageView) findViewById(R.id.save);
        this.saveView.setOnClickListener(this);
        this.frameLayout = (FrameLayout) findViewById(R.id.frame_main);
        // Replaces the list made by the field initializer, so the sticker list starts empty for
        // this instance.
        this.addedViews = new ArrayList<>();
        // This order is the order of the sticker grid. onCreate runs once per activity instance,
        // so the list is filled without being cleared first.
        this.stickerIds.add(Integer.valueOf(R.drawable.s1));
        this.stickerIds.add(Integer.valueOf(R.drawable.s2));
        this.stickerIds.add(Integer.valueOf(R.drawable.s3));
        this.stickerIds.add(Integer.valueOf(R.drawable.s4));
        this.stickerIds.add(Integer.valueOf(R.drawable.s5));
        this.stickerIds.add(Integer.valueOf(R.drawable.s6));
        this.stickerIds.add(Integer.valueOf(R.drawable.s7));
        this.stickerIds.add(Integer.valueOf(R.drawable.s8));
        this.stickerIds.add(Integer.valueOf(R.drawable.s9));
        this.stickerIds.add(Integer.valueOf(R.drawable.s10));
        this.stickerIds.add(Integer.valueOf(R.drawable.s11));
        this.stickerIds.add(Integer.valueOf(R.drawable.s12));
        this.stickerIds.add(Integer.valueOf(R.drawable.s13));
        this.stickerIds.add(Integer.valueOf(R.drawable.s14));
        this.stickerIds.add(Integer.valueOf(R.drawable.s15));
        this.stickerIds.add(Integer.valueOf(R.drawable.s16));
        this.stickerIds.add(Integer.valueOf(R.drawable.s17));
        this.stickerIds.add(Integer.valueOf(R.drawable.s18));
        this.stickerIds.add(Integer.valueOf(R.drawable.as));
        this.stickerIds.add(Integer.valueOf(R.drawable.s20));
        this.stickerIds.add(Integer.valueOf(R.drawable.s21));
        this.stickerIds.add(Integer.valueOf(R.drawable.s22));
        this.stickerIds.add(Integer.valueOf(R.drawable.s23));
        this.stickerIds.add(Integer.valueOf(R.drawable.s24));
        this.stickerIds.add(Integer.valueOf(R.drawable.s25));
        this.stickerIds.add(Integer.valueOf(R.drawable.s26));
        this.stickerIds.add(Integer.valueOf(R.drawable.s28));
        this.stickerIds.add(Integer.valueOf(R.drawable.s29));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_1));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_2));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_3));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_4));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_5));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_24));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_25));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_26));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_27));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_12));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_13));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_14));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_15));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_16));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_17));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_18));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_19));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_20));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_couple_28));
        this.stickerIds.add(Integer.valueOf(R.drawable.wa_love_talks1_21));
        this.stickerImage = (ImageView) findViewById(R.id.imagestic);
        // Filters only change how photoView draws this bitmap; setColorFilter leaves the bitmap's
        // own pixels untouched.
        this.photoView.setImageBitmap(UploadActivity.finalBitmap);
        this.stickerImage.setOnTouchListener(new StickerTouchListener());
        // A click on frameLayout reaches FrameClickListener, which ends edit mode on the current
        // text sticker.
        this.frameLayout.setOnClickListener(new FrameClickListener(this));
        this.backButton = (ImageView) findViewById(R.id.Back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button behaves like the system back key.
                Sticker_Text_Activity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new interstitial is built and requested on every resume, which drops the one from the
        // previous resume. The save branch shows whichever one is current, and only if it has
        // finished loading by then.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdLoadListener(this));
    }

    // Draws the view into a bitmap and crops it to the bounds of its non-transparent pixels.
    public final Bitmap getTrimmedBitmap(View view) {
        // The view must already have a nonzero width and height, since createBitmap rejects zero
        // sizes. ARGB_8888 keeps an alpha channel, and a new bitmap starts fully transparent, so
        // areas the view does not draw keep alpha 0.
        Bitmap capture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view and its children, in their current state, into the bitmap.
        view.draw(new Canvas(capture));
        // The bounds start inverted, with left at the width and right at -1, so the first drawn
        // pixel sets all four and each later one can only widen them.
        int left = capture.getWidth();
        int top = capture.getHeight();
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < capture.getHeight(); y++) {
            for (int x = 0; x < capture.getWidth(); x++) {
                // The shift is signed, so the mask with 0xff is needed to read alpha as 0..255.
                // Without it, an alpha of 128 or more would come out negative and fail the test.
                // Every pixel is read through getPixel, so the cost grows with the view's area.
                if (((capture.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }
        // Worked example: in a 4 by 3 capture whose only drawn pixels are (1, 0) and (2, 2), the
        // bounds end as left 1, right 2, top 0 and bottom 2, which gives a 2 by 3 crop. With no
        // drawn pixel at all, right stays -1, below left, and null is returned.
        return (right >= left && bottom >= top) ? Bitmap.createBitmap(capture, left, top, right - left + 1, bottom - top + 1) : null;
    }

    /**
     * Builds a new full-screen text dialog, wires each of its controls to fields and listeners of
     * this activity, and shows it. The context is used only for the Dialog constructor; views,
     * resources, assets and the input service come from this activity. Each call replaces the
     * previous dialog's view fields and adapters. backgroundType restarts at 0, while shadowColor,
     * shadowOffset, textBackgroundColor and textBackgroundRes carry over from earlier dialogs.
     */
    public final void showTextDialog(Context context) {
        this.textDialog = new Dialog(context, android.R.style.Theme_Translucent);
        this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.textDialog.setContentView(R.layout.dialog);
        this.textDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.textDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // MATCH_PARENT for both sides, so the dialog fills the window. The current attributes are
        // copied first so other window settings are kept.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        this.editText = (EditText) this.textDialog.findViewById(R.id.etmain);
        // Removes any layout background from the new EditText and then sets a transparent color,
        // so the text starts with no visible background.
        this.editText.setBackgroundResource(0);
        this.editText.setBackgroundColor(0);
        // The background mode restarts as plain color for each new dialog.
        this.backgroundType = 0;
        this.fontList = (ListView) this.textDialog.findViewById(R.id.rvfontlist);
        this.fontLayout = (LinearLayout) this.textDialog.findViewById(R.id.llfont);
        this.colorLayout = (LinearLayout) this.textDialog.findViewById(R.id.llcolor);
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.shaderLayout = (LinearLayout) this.textDialog.findViewById(R.id.llshader);
        this.saveLayout = (LinearLayout) this.textDialog.findViewById(R.id.llsave);
        this.textButton = (ImageView) this.textDialog.findViewById(R.id.ivtext);
        this.keyboardButton = (ImageView) this.textDialog.findViewById(R.id.iv_keyboard);
        this.colorButton = (ImageView) this.textDialog.findViewById(R.id.iv_color);
        this.keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sticker_Text_Activity.hideOptionPanels(Sticker_Text_Activity.this);
                // SHOW_FORCED brings the keyboard up even where the platform would not show it by
                // itself. Because this is a toggle, a second tap hides it again.
                Sticker_Text_Activity.this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                Sticker_Text_Activity.this.editText.setTextIsSelectable(false);
            }
        });
        // Font button: hides the other panels, shows the font panel and dismisses the keyboard.
        this.textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sticker_Text_Activity.hideOptionPanels(Sticker_Text_Activity.this);
                Sticker_Text_Activity.this.fontLayout.setVisibility(View.VISIBLE);
                Sticker_Text_Activity.this.colorLayout.setVisibility(View.GONE);
                Sticker_Text_Activity.this.hideKeyboard();
            }
        });
        // Fonts are loaded again from assets for every dialog. If one of these asset files is not
        // there, createFromAsset throws as the dialog opens.
        this.typefaces = new ArrayList<>();
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/MINECRAFT PE.ttf"));
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Xacto Blade.ttf"));
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Xanadu.ttf"));
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Xcelsion Italic.ttf"));
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Americana BT.ttf"));
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Americana Dreams Expanded.ttf"));
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Americana Italic BT.ttf"));
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Amerika Sans.ttf"));
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Amiga Forever.ttf"));
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/AmphionExtrabold Regular.ttf"));
        this.typefaces.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Anagram.ttf"));
        this.fontList.setAdapter(new FontListAdapter(this, this.typefaces, "Font"));
        this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                // Each position loads the same file that typefaces holds at that index, so
                // position 3, for example, gives the fourth font in the list. Positions above 10
                // change nothing.
                if (position == 0) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/MINECRAFT PE.ttf"));
                } else if (position == 1) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Xacto Blade.ttf"));
                } else if (position == 2) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Xanadu.ttf"));
                } else if (position == 3) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Xcelsion Italic.ttf"));
                } else if (position == 4) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Americana BT.ttf"));
                } else if (position == 5) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Americana Dreams Expanded.ttf"));
                } else if (position == 6) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Americana Italic BT.ttf"));
                } else if (position == 7) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Amerika Sans.ttf"));
                } else if (position == 8) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Amiga Forever.ttf"));
                } else if (position == 9) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/AmphionExtrabold Regular.ttf"));
                } else if (position == 10) {
                    activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Anagram.ttf"));
                }
            }
        });
        // These are color values read from integer resources, not resource ids. c51 to c60 and
        // c151 to c160 are not listed, so past c50 a gallery position no longer equals the
        // resource number minus one. Position 50, for example, is c61.
        // Each dialog refills the list, so the galleries never show a color twice.
        this.colorIds.clear();
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c1)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c2)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c3)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c4)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c5)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c6)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c7)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c8)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c9)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c10)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c11)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c12)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c13)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c14)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c15)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c16)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c17)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c18)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c19)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c20)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c21)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c22)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c23)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c24)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c25)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c26)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c27)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c28)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c29)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c30)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c31)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c32)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c33)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c34)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c35)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c36)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c37)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c38)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c39)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c40)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c41)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c42)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c43)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c44)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c45)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c46)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c47)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c48)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c49)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c50)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c61)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c62)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c63)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c64)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c65)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c66)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c67)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c68)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c69)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c70)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c71)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c72)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c73)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c74)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c75)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c76)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c77)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c78)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c79)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c80)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c81)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c82)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c83)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c84)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c85)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c86)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c87)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c88)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c89)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c90)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c91)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c92)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c93)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c94)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c95)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c96)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c97)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c98)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c99)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c100)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c101)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c102)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c103)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c104)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c105)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c106)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c107)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c108)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c109)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c110)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c111)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c112)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c113)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c114)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c115)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c116)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c117)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c118)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c119)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c120)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c121)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c122)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c123)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c124)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c125)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c126)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c127)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c128)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c129)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c130)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c131)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c132)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c133)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c134)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c135)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c136)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c137)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c138)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c139)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c140)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c141)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c142)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c143)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c144)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c145)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c146)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c147)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c148)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c149)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c150)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c161)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c162)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c163)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c164)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c165)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c166)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c167)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c168)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c169)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c170)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c171)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c172)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c173)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c174)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c175)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c176)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c177)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c178)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c179)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c180)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c181)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c182)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c183)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c184)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c185)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c186)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c187)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c188)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c189)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c190)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c191)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c192)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c193)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c194)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c195)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c196)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c197)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c198)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c199)));
        this.colorIds.add(Integer.valueOf(getResources().getInteger(R.integer.c200)));
        // Refills bgIds before the background adapter below is built from it.
        addBackgrounds();
        this.shadowSeekBar = (SeekBar) this.textDialog.findViewById(R.id.seek_textshader);
        // A range of 0 to 20 centered on 10 gives shadow offsets from -10 to 10.
        this.shadowSeekBar.setMax(20);
        // Set before the listener is attached, so no callback runs for it. shadowOffset keeps its
        // earlier value until the bar is moved.
        this.shadowSeekBar.setProgress(10);
        this.shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                // Example: progress 15 gives offset 5, a shadow 5 pixels right of and below the
                // text, and progress 0 gives -10, up and to the left. The blur radius here is 5.
                int offset = progress - 10;
                activity.shadowOffset = offset;
                activity.editText.setShadowLayer(5.0F, offset, offset, activity.shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        this.opacitySeekBar = (SeekBar) this.textDialog.findViewById(R.id.seek_textopacity);
        this.opacitySeekBar.setMax(100);
        // Full opacity is set before the listener is attached, so the new EditText keeps alpha 1
        // until the bar moves.
        this.opacitySeekBar.setProgress(100);
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 100 maps to alpha 0.0 to 1.0, so 50 gives 0.5. View alpha applies
                // to the whole EditText, its background included.
                Sticker_Text_Activity.this.editText.setAlpha((float) (progress * 0.01));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // hlv_text_color1 is the fill-color gallery and hlv_text_color2 the background-drawable
        // gallery, as the adapters attached below show.
        this.textColorGallery = (Gallery) this.textDialog.findViewById(R.id.hlv_text_color);
        this.colorIcon1 = (ImageView) this.textDialog.findViewById(R.id.iv1);
        this.colorIcon2 = (ImageView) this.textDialog.findViewById(R.id.iv2);
        this.shadowGallery = (Gallery) this.textDialog.findViewById(R.id.hlv_text_shadow);
        this.fillGallery = (Gallery) this.textDialog.findViewById(R.id.hlv_text_color1);
        this.bgGallery = (Gallery) this.textDialog.findViewById(R.id.hlv_text_color2);
        this.bgSwitch = (Switch) this.textDialog.findViewById(R.id.switch_text_bg);
        this.textBgView = (ImageView) this.textDialog.findViewById(R.id.text_bg);
        this.textFrame = (FrameLayout) this.textDialog.findViewById(R.id.text_frm);
        this.editText.setBackgroundResource(0);
        this.editText.setBackgroundColor(0);
        // Applies the switch state from the layout to the new dialog before the switch has a
        // listener, so the galleries and background start out matching it.
        if (this.bgSwitch.isChecked()) {
            this.textBgView.setVisibility(View.VISIBLE);
            if (this.backgroundType == 1) {
                this.editText.setBackgroundResource(this.textBackgroundRes);
            } else {
                this.editText.setBackgroundColor(this.textBackgroundColor);
                this.textColorGallery.setVisibility(View.VISIBLE);
                this.fillGallery.setVisibility(View.VISIBLE);
                this.colorIcon1.setVisibility(View.VISIBLE);
                this.colorIcon2.setVisibility(View.VISIBLE);
            }
        } else {
            this.colorIcon1.setVisibility(View.GONE);
            this.colorIcon2.setVisibility(View.GONE);
            this.textBgView.setVisibility(View.GONE);
            this.fillGallery.setVisibility(View.GONE);
            this.bgGallery.setVisibility(View.GONE);
            this.editText.setBackgroundResource(0);
            this.editText.setBackgroundColor(0);
        }
        // Turning the switch on restores whichever kind of background was picked last, chosen by
        // backgroundType. Turning it off hides the pickers and clears the background but keeps
        // textBackgroundColor and textBackgroundRes, so switching it back on brings the same
        // background back.
        this.bgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                if (activity.bgSwitch.isChecked()) {
                    activity.textBgView.setVisibility(View.VISIBLE);
                    activity.fillGallery.setVisibility(View.VISIBLE);
                    activity.colorIcon1.setVisibility(View.VISIBLE);
                    activity.colorIcon2.setVisibility(View.VISIBLE);
                    activity.bgGallery.setVisibility(View.VISIBLE);
                    if (activity.backgroundType == 1) {
                        activity.editText.setBackgroundResource(activity.textBackgroundRes);
                    } else {
                        activity.editText.setBackgroundColor(activity.textBackgroundColor);
                    }
                } else {
                    activity.textBgView.setVisibility(View.GONE);
                    activity.fillGallery.setVisibility(View.GONE);
                    activity.bgGallery.setVisibility(View.GONE);
                    activity.colorIcon1.setVisibility(View.GONE);
                    activity.colorIcon2.setVisibility(View.GONE);
                    activity.editText.setBackgroundResource(0);
                    activity.editText.setBackgroundColor(0);
                }
            }
        });
        // Each adapter has a selectedPosition that the listeners below set before calling
        // notifyDataSetChanged, which redraws the gallery with the new selection.
        this.textColorAdapter = new TextColorAdapter(this, this.colorIds);
        this.shadowColorAdapter = new ShadowColorAdapter(this, this.colorIds);
        this.fillColorAdapter = new FillColorAdapter(this, this.colorIds);
        this.bgAdapter = new BackgroundAdapter(this, this.bgIds);
        this.textColorGallery.setAdapter(this.textColorAdapter);
        this.fillGallery.setAdapter(this.fillColorAdapter);
        this.bgGallery.setAdapter(this.bgAdapter);
        this.shadowGallery.setAdapter(this.shadowColorAdapter);
        // Shadow color: the color is kept in shadowColor so later changes to the offset reuse it.
        // Both this tap handler and the selection listener below use the current shadowOffset, so
        // picking a color does not move the shadow. A tap uses blur radius 5 and a selection
        // change uses radius 3.
        this.shadowGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                activity.shadowColor = activity.colorIds.get(position).intValue();
                float offset = activity.shadowOffset;
                activity.editText.setShadowLayer(5.0F, offset, offset, activity.colorIds.get(position).intValue());
                ShadowColorAdapter adapter = activity.shadowColorAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        // Fires when the gallery reports a new selected item, so a color can be applied without a
        // tap.
        this.shadowGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                activity.shadowColor = activity.colorIds.get(position).intValue();
                float offset = activity.shadowOffset;
                activity.editText.setShadowLayer(3.0F, offset, offset, activity.colorIds.get(position).intValue());
                ShadowColorAdapter adapter = activity.shadowColorAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Picking a drawable sets backgroundType to 1 and records its id, so the switch listener
        // can restore the same drawable later.
        this.bgGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                activity.editText.setBackgroundResource(activity.bgIds.get(position).intValue());
                BackgroundAdapter adapter = activity.bgAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                activity.textBackgroundRes = activity.bgIds.get(position).intValue();
                activity.backgroundType = 1;
            }
        });
        this.bgGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                activity.editText.setBackgroundResource(activity.bgIds.get(position).intValue());
                BackgroundAdapter adapter = activity.bgAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                activity.textBackgroundRes = activity.bgIds.get(position).intValue();
                activity.backgroundType = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Picking a fill color sets backgroundType to 0 and records the color. setBackgroundColor
        // replaces any drawable background that was there.
        this.fillGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                activity.editText.setBackgroundColor(activity.colorIds.get(position).intValue());
                FillColorAdapter adapter = activity.fillColorAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                activity.textBackgroundColor = activity.colorIds.get(position).intValue();
                activity.backgroundType = 0;
            }
        });
        this.fillGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                activity.editText.setBackgroundColor(activity.colorIds.get(position).intValue());
                FillColorAdapter adapter = activity.fillColorAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                activity.backgroundType = 0;
                activity.textBackgroundColor = activity.colorIds.get(position).intValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Text color and hint color follow the same pick, so an empty field shows its hint in the
        // chosen color.
        this.textColorGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                activity.editText.setTextColor(activity.colorIds.get(position).intValue());
                activity.editText.setHintTextColor(activity.colorIds.get(position).intValue());
                TextColorAdapter adapter = activity.textColorAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        this.textColorGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                activity.editText.setTextColor(activity.colorIds.get(position).intValue());
                activity.editText.setHintTextColor(activity.colorIds.get(position).intValue());
                TextColorAdapter adapter = activity.textColorAdapter;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        this.shaderButton = (ImageView) this.textDialog.findViewById(R.id.iv_shader);
        // Shadow button: hides the other panels, shows the shadow panel and dismisses the
        // keyboard.
        this.shaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sticker_Text_Activity.hideOptionPanels(Sticker_Text_Activity.this);
                Sticker_Text_Activity.this.shaderLayout.setVisibility(View.VISIBLE);
                Sticker_Text_Activity.this.fontLayout.setVisibility(View.GONE);
                Sticker_Text_Activity.this.hideKeyboard();
            }
        });
        // Color button: hides the other panels, shows the color panel and dismisses the keyboard.
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sticker_Text_Activity.hideOptionPanels(Sticker_Text_Activity.this);
                Sticker_Text_Activity.this.colorLayout.setVisibility(View.VISIBLE);
                Sticker_Text_Activity.this.hideKeyboard();
            }
        });
        this.closeButton = (ImageView) this.textDialog.findViewById(R.id.close);
        // The close and save listeners are attached right after show, in the same call on the main
        // thread. Taps are handled only after this method returns, so both listeners are in place
        // before any tap arrives.
        this.textDialog.show();
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard only while the input method is active, then cancels the
                // dialog. Nothing is captured, so the typed text is dropped.
                if (Sticker_Text_Activity.this.inputMethodManager.isActive()) {
                    Sticker_Text_Activity.this.hideKeyboard();
                }
                Sticker_Text_Activity.this.textDialog.cancel();
            }
        });
        this.saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sticker_Text_Activity.this.hideKeyboard();
                EditText text = Sticker_Text_Activity.this.editText;
                // Empty text is refused with a short toast, and the dialog stays open.
                if (text == null || text.getText().toString().equals("")) {
                    Toast.makeText(Sticker_Text_Activity.this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                    return;
                }
                Sticker_Text_Activity.this.textDialog.cancel();
                // Hiding the cursor keeps it out of the bitmap captured next.
                Sticker_Text_Activity.this.editText.setCursorVisible(false);
                // getTrimmedBitmap returns null when textFrame draws nothing, and then no sticker
                // is added even though the dialog is already closed.
                Bitmap bitmap = Sticker_Text_Activity.this.getTrimmedBitmap(Sticker_Text_Activity.this.textFrame);
                if (bitmap == null) {
                    return;
                }
                int left = bitmap.getWidth();
                int top = bitmap.getHeight();
                int right = -1;
                int bottom = -1;
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    for (int x = 0; x < bitmap.getWidth(); x++) {
                        if (((bitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                            if (x < left) {
                                left = x;
                            }
                            if (x > right) {
                                right = x;
                            }
                            if (y < top) {
                                top = y;
                            }
                            if (y > bottom) {
                                bottom = y;
                            }
                        }
                    }
                }
                // A non-null capture always holds at least one opaque pixel, so these bounds are
                // never left inverted here and trimmed is never null at this point.
                Bitmap trimmed = (right >= left && bottom >= top)
                        ? Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1) : null;
                Sticker_Text_Activity activity = Sticker_Text_Activity.this;
                // The new sticker wraps the trimmed text bitmap. StickerOperationListener receives
                // both this activity and the sticker.
                TextStickerView stickerView = new TextStickerView(activity);
                stickerView.setBitmap(trimmed);
                stickerView.setOperationListener(new StickerOperationListener(activity, stickerView));
                // addView applies these match-parent params to the new sticker view.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                activity.frameLayout.addView(stickerView, params);
                // addedViews keeps every added sticker in the order it was added.
                activity.addedViews.add(stickerView);
                // The previous sticker leaves edit mode before the new one takes currentTextView
                // and enters edit mode.
                TextStickerView current = activity.currentTextView;
                if (current != null) {
                    current.setInEdit(false);
                }
                activity.currentTextView = stickerView;
                stickerView.setInEdit(true);
            }
        });
    }

    /**
     * Refills the text background drawables in gallery order. It is called from showTextDialog.
     */
    public final void addBackgrounds() {
        // Clearing first keeps repeated dialogs from appending a second copy of the same
        // drawables.
        this.bgIds.clear();
        this.bgIds.add(Integer.valueOf(R.drawable.bg1));
        this.bgIds.add(Integer.valueOf(R.drawable.bg2));
        this.bgIds.add(Integer.valueOf(R.drawable.bg3));
        this.bgIds.add(Integer.valueOf(R.drawable.bg4));
        this.bgIds.add(Integer.valueOf(R.drawable.bg5));
        this.bgIds.add(Integer.valueOf(R.drawable.bg6));
        this.bgIds.add(Integer.valueOf(R.drawable.bg7));
        this.bgIds.add(Integer.valueOf(R.drawable.bg8));
        this.bgIds.add(Integer.valueOf(R.drawable.bg9));
        this.bgIds.add(Integer.valueOf(R.drawable.bg10));
        this.bgIds.add(Integer.valueOf(R.drawable.bg11));
    }

    /**
     * Closes the soft keyboard for editText's window, with no extra hide flags. It needs
     * showTextDialog to have run, since inputMethodManager and editText are set only there.
     */
    public void hideKeyboard() {
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }

    // Removes the selection highlight from every filter thumbnail.
    public final void clearFilterSelection() {
        // onClick calls this before highlighting its own container, so exactly one container is
        // highlighted after a filter tap.
        this.llOriginal.setBackgroundDrawable(null);
        this.ll1.setBackgroundDrawable(null);
        this.ll2.setBackgroundDrawable(null);
        this.ll4.setBackgroundDrawable(null);
        this.ll5.setBackgroundDrawable(null);
        this.ll6.setBackgroundDrawable(null);
        this.ll7.setBackgroundDrawable(null);
        this.ll9.setBackgroundDrawable(null);
        this.ll12.setBackgroundDrawable(null);
        this.ll14.setBackgroundDrawable(null);
        this.ll15.setBackgroundDrawable(null);
        this.ll16.setBackgroundDrawable(null);
        this.ll17.setBackgroundDrawable(null);
        this.ll18.setBackgroundDrawable(null);
        this.ll19.setBackgroundDrawable(null);
        this.ll20.setBackgroundDrawable(null);
        this.ll21.setBackgroundDrawable(null);
        this.ll22.setBackgroundDrawable(null);
    }

    /**
     * Click listener for frameLayout that takes the current text sticker out of edit mode, and
     * does nothing when no sticker is current. It keeps the activity it is given, which onCreate
     * passes as this screen itself.
     */
    public class FrameClickListener implements View.OnClickListener {
        public final Sticker_Text_Activity activity;

        @Override
        public void onClick(View view) {
            TextStickerView current = activity.currentTextView;
            if (current != null) {
                current.setInEdit(false);
            }
        }

        public FrameClickListener(Sticker_Text_Activity activity) {
            this.activity = activity;
        }
    }
}
