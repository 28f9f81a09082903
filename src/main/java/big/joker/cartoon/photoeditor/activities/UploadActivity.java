/*
 * Lets the user pick an art style for a photo, sends the photo to a remote style service and shows
 * the returned image, with an intensity control that blends it back over the original. Startup
 * requests a session token and then the style list. A tap on a style either reuses a result
 * already stored in generatedImages or calls uploadImage. A successful upload starts a
 * StatusPollTask on pollTimer, which asks for the submission result every 2500 ms. The
 * isProcessing flag blocks style taps from the start of an upload until polling stops or the
 * upload fails, and the Done button copies the preview into the static finalBitmap before opening
 * Sticker_Text_Activity.
 */
package big.joker.cartoon.photoeditor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import big.joker.cartoon.photoeditor.R;

import app.common.image.util.ImageUtils;
import app.sticker.listeners.FacebookInterstitialListener;
import app.sticker.listeners.StylesResponseHandler;
import app.sticker.art.core.model.GeneratedImage;
import app.sticker.art.core.model.Quality;
import app.sticker.art.core.model.StyleItem;
import app.sticker.art.core.util.ApiClient;
import app.sticker.art.core.util.FileHelper;
import app.sticker.art.core.util.SessionManager;
import app.sticker.art.core.util.SessionTokenHandler;
import app.sticker.art.core.util.SettingsHelper;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class UploadActivity extends AppCompatActivity {
    public static final String TAG = UploadActivity.class.getSimpleName();
    /**
     * Holds the preview as it looked when Done was tapped, copied from the view's drawing cache;
     * being static, it outlives this activity instance.
     */
    public static Bitmap finalBitmap;
    public ImageView backButton;
    public Activity hostActivity;

    /**
     * Id of the style last tapped. applyIntensity only blends when generatedImages has an entry
     * for it, and a tap compares it with the value saved before the tap to detect a repeated tap
     * on the same style.
     */
    public Long selectedStyleId;

    public StyleAdapter styleAdapter;
    public DownloadManager downloadManager;
    public boolean isProcessing = false;

    public String sessionId;
    public String token;
    public Uri imageUri;

    public List<StyleItem> styleItems;
    /**
     * Results keyed by style id, filled by the poll task for every quality except print; the
     * adapter and the click handler read it to tell styles that already have a result from new
     * ones.
     */
    public HashMap<Long, GeneratedImage> generatedImages;

    public TextView statusText;
    public RelativeLayout statusTextLayout;
    public ProgressBar loadStyleProgress;
    public RecyclerView styleRecyclerView;
    public RelativeLayout filterIntensityLayout;
    public SeekBar intensitySeekBar;

    /**
     * mBitmap_Base is the unblended style result and stays fixed while the slider moves, so each
     * blend starts from it; mBitmap_Result is what the preview shows after the last load or blend.
     */
    public Bitmap mBitmap_Base, mBitmap_Result;
    public View styleChooserLayout;
    public ImageView previewImage;
    public InterstitialAd interstitialAd;
    // Runs the poll of the current upload; StatusPollTask.stopPolling() and onDestroy cancel it.
    public Timer pollTimer;

    public ImageView doneButton;
    /**
     * Original photo, used as the bottom layer of the intensity blend.
     */
    public Bitmap mPhotoBitmap;
    public SettingsHelper settingsHelper;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        final RelativeLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);

        settingsHelper = new SettingsHelper(this);

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        generatedImages = new HashMap<>();
        // The same extra is read both as a URI here and as a plain file path below.
        imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        token = getIntent().getStringExtra("token");

        // Decoded first as a plain file path; if the MediaStore read below throws IOException,
        // this value is kept, and it may be null.
        mPhotoBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imageUri"));
        Log.println(Log.ASSERT, "mPhotoUri", "" + imageUri);
        try {
            mPhotoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            Log.println(Log.ASSERT, "bitmap---", "" + mPhotoBitmap);

        }
        catch (IOException e) {
            Log.println(Log.ASSERT, "e11---", "" + e.getMessage());
            e.printStackTrace();
        }

        styleChooserLayout = findViewById(R.id.chooseStyleLayout);

        filterIntensityLayout = findViewById(R.id.filter_intensity_layout);
        filterIntensityLayout.setVisibility(View.GONE);

        statusText = findViewById(R.id.status_text);
        statusTextLayout = findViewById(R.id.status_text_layout);
        statusText.setVisibility(View.GONE);
        statusTextLayout.setVisibility(View.GONE);
        intensitySeekBar = findViewById(R.id.filter_intensity_seek_bar);
        // The listener only records the value while the user drags; the blend runs once, when the
        // touch ends, so a full-size bitmap is not redrawn for each step of the slider.
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public int progress;

            public void onStopTrackingTouch(SeekBar seekBar) {
                applyIntensity(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }
        });

        // Apply keeps whatever blend is currently shown and returns to the style list.
        findViewById(R.id.btnApply).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                filterIntensityLayout.setVisibility(View.GONE);
                styleChooserLayout.setVisibility(View.VISIBLE);
            }
        });

        // Cancel restores full style strength (100, which becomes alpha 255) and moves the slider
        // to match before returning to the style list.
        findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                applyIntensity(100);
                intensitySeekBar.setProgress(100);
                filterIntensityLayout.setVisibility(View.GONE);
                styleChooserLayout.setVisibility(View.VISIBLE);
            }
        });


        hostActivity = this;
        previewImage = findViewById(R.id.preview);
        previewImage.setImageURI(imageUri);
        loadStyleProgress = findViewById(R.id.load_style_progress);

        styleRecyclerView = findViewById(R.id.recycler_view);
        // The styles scroll sideways.
        styleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        final RelativeLayout imageLayout = findViewById(R.id.imageLayout);
        doneButton = findViewById(R.id.iv_done);
        doneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The copy and the switch to the next screen wait 500 ms, while the snackbar below
                // shows at once; the drawing cache is enabled so the view's current pixels,
                // including any blend, can be copied.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewImage.setDrawingCacheEnabled(true);
                        previewImage.buildDrawingCache();
                        finalBitmap = Bitmap.createBitmap(previewImage.getDrawingCache());
                        Log.println(Log.ASSERT, "bmmm", "" + finalBitmap);
                        Intent editorIntent = new Intent(UploadActivity.this, Sticker_Text_Activity.class);
                        startActivity(editorIntent);
                        // The ad is shown only if one has finished loading and is still valid;
                        // onResume replaces it each time the activity resumes.
                        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                            interstitialAd.show();
                        }
                    }
                }, 500);


                Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.done), Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });

        backButton = findViewById(R.id.Back);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Shown while the session and style list load; the session failure branch below hides it.
        loadStyleProgress.setVisibility(View.VISIBLE);

        SessionManager sessionManager = new SessionManager(this);
        SessionManager.Callback callback = new SessionManager.Callback() {

            // Runs when the token request completes. On success the session id is copied from
            // SessionManager's static field; later upload and poll requests send it. styleItems is
            // reset to an empty list before the style request is sent.
            public void onResult(boolean success) {
                if (success) {
                    sessionId = SessionManager.sessionId;
                    // Session is ready, request the list of available styles
                    styleItems = new ArrayList<>();
                    StylesResponseHandler stylesHandler = new StylesResponseHandler(UploadActivity.this);
                    boolean premium = PreferenceManager.getDefaultSharedPreferences(settingsHelper.context).getBoolean("pref_premium", false);
                    RequestParams stylesParams = new RequestParams();
                    // Users with the premium preference ask for the style list with t=p.
                    if (premium) {
                        stylesParams.add("t", "p");
                    }
                    AsyncHttpClient stylesClient = new AsyncHttpClient();
                    stylesClient.setTimeout(30000);
                    stylesClient.setUserAgent(String.format("Android Client - Operation %s - App Version %s", "ListStyles", "1.2"));
                    stylesClient.get(ApiClient.baseUrl() + "/service/ListStyles", stylesParams, stylesHandler);
                } else {
                    Log.println(Log.ASSERT, "eeesuc", success + "sss");

                    Toast.makeText(hostActivity, getText(R.string.error_network), Toast.LENGTH_SHORT).show();
                    loadStyleProgress.setVisibility(View.GONE);
                }
            }
        };
        // The request chain starts here: the token reply goes to SessionTokenHandler, which is
        // given the callback above, and the style list is requested from that callback only on
        // success.
        SessionTokenHandler tokenHandler = new SessionTokenHandler(sessionManager, callback);
        RequestParams tokenParams = new RequestParams();
        AsyncHttpClient tokenClient = new AsyncHttpClient();
        tokenParams.add("applicationId", "YOUR_APPLICATION_ID");
        tokenClient.setTimeout(30000);
        tokenClient.setUserAgent(String.format("Android Client - Operation %s - App Version %s", "GetSessionTokenV1", "1.2"));
        tokenClient.get(ApiClient.baseUrl() + "/service/GetSessionTokenV1", tokenParams, tokenHandler);


    }


    @Override
    public void onResume() {
        super.onResume();
        // A new ad is created and loaded each time the activity resumes; the previous one is
        // destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new FacebookInterstitialListener(this))
                        .build());

    }

    @Override
    public void onDestroy() {
        // Both the ad and any running poll timer are stopped here, so no further poll ticks are
        // scheduled after the activity is gone.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Blends the style result over the original photo at i percent. The photo is scaled to the
     * base size and drawn opaque, then mBitmap_Base is drawn on top with alpha i * 2.55, so 100
     * gives 255 (style only), 50 gives 127 (about half of each) and 0 gives the photo alone.
     * Nothing happens until a result for the selected style exists and mBitmap_Result is set;
     * mPhotoBitmap and mBitmap_Base must also be decoded.
     */
    public void applyIntensity(int i) {
        if (generatedImages.get(this.selectedStyleId) != null && mBitmap_Result != null) {
            Log.println(Log.ASSERT, "mPhotoBitmap", "" + this.mPhotoBitmap);
            Bitmap scaledPhotoBitmap = Bitmap.createScaledBitmap(this.mPhotoBitmap, this.mBitmap_Base.getWidth(), this.mBitmap_Base.getHeight(), true);
            Bitmap bitmapApplied = Bitmap.createBitmap(this.mBitmap_Base.getWidth(), this.mBitmap_Base.getHeight(), scaledPhotoBitmap.getConfig());
            Canvas canvas = new Canvas(bitmapApplied);
            canvas.drawBitmap(scaledPhotoBitmap, 0.0f, 0.0f, null);
            Paint paint = new Paint();
            paint.setAlpha((int) (((float) i) * 2.55f));
            canvas.drawBitmap(this.mBitmap_Base, 0.0f, 0.0f, paint);
            // Only the result is replaced and the base stays as loaded, so moving the slider back
            // up restores full strength instead of blending an already blended image.
            this.mBitmap_Result = bitmapApplied;
            Log.println(Log.ASSERT, "mBitmapResult-dana", "" + mBitmap_Result);
            this.previewImage.setImageBitmap(this.mBitmap_Result);
        }
    }

    /**
     * Starts one style job: it shows the status bar, blocks further style taps, encodes the photo
     * and posts it with its settings in the query string and the image as the body. Polling starts
     * only from the success handler below.
     */
    public void uploadImage(Long styleId, Quality quality) {
        this.statusText.setVisibility(View.VISIBLE);
        this.statusTextLayout.setVisibility(View.VISIBLE);
        this.statusText.setText(getText(R.string.processing_hint));
        this.previewImage.setVisibility(View.VISIBLE);
        // While this is true, taps on styles are ignored. It is cleared by the upload failure
        // handler or by StatusPollTask.stopPolling().
        this.isProcessing = true;
        // Asks the framework to rebuild the options menu now that isProcessing has changed.
        invalidateOptionsMenu();
        // Print quality keeps this load with limit 1920; any other quality reloads with 1920 when
        // the high-quality preference is on, else 1080.
        Bitmap bitmap = ImageUtils.loadScaledBitmap(this.imageUri, getContentResolver(), 1920);
        if (!quality.equals(Quality.PRINT)) {
            bitmap = ImageUtils.loadScaledBitmap(this.imageUri, getContentResolver(), PreferenceManager.getDefaultSharedPreferences(settingsHelper.context).getBoolean("pref_high_quality", false) ? 1920 : 1080);
        }
        // Handles the upload reply. Its onFailure is also called directly further down when
        // building the request throws, with status 0 and null headers and body.
        AsyncHttpResponseHandler tempImage = new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(UploadActivity.TAG, "upload statusCode: " + statusCode);
                try {
                    // The upload reply's "data" field is the submission id. Polling starts 2500 ms
                    // later and repeats every 2500 ms until StatusPollTask.stopPolling() cancels the
                    // timer. A reply that is not the expected JSON ends as a failed upload.
                    pollTimer = new Timer();
                    pollTimer.scheduleAtFixedRate(new StatusPollTask(Long.valueOf(new JSONObject(new String(responseBody)).getLong("data")), styleId, quality), 2500, 2500);
                } catch (JSONException e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d(UploadActivity.TAG, "upload statusCode: " + statusCode);
                // Clearing the processing state lets the user tap a style again.
                UploadActivity.this.isProcessing = false;
                UploadActivity.this.statusText.setVisibility(View.GONE);
                UploadActivity.this.statusTextLayout.setVisibility(View.GONE);
                UploadActivity.this.previewImage.setVisibility(View.VISIBLE);
                Log.println(Log.ASSERT, "eee3", "333");
                Toast.makeText(hostActivity, getText(R.string.error_network), Toast.LENGTH_SHORT).show();


            }
        };
        // Only a decoded image is sent.
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Sent as JPEG at quality 75, then Base64 with the DEFAULT flag, which wraps lines.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 75, stream);
            String base64Image = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            RequestParams requestParams = new RequestParams();
            // Category 16 and watermark 0 are sent with every upload; origColors is added only
            // when that preference is set.
            requestParams.add("categoryId", Long.toString(16));
            requestParams.add("sessionId", this.sessionId);
            requestParams.add("watermark", "0");
            if (PreferenceManager.getDefaultSharedPreferences(settingsHelper.context).getBoolean("pref_use_original_colors", false)) {
                requestParams.add("origColors", "1");
            }
            try {
                Context context = this.hostActivity;
                Uri mPhotoUri = this.imageUri;
                ContentResolver cr = context.getContentResolver();
                String uriPath;
                // A file: URI yields its path directly; other URIs are queried for their display
                // name. If no name is found, the encode call below throws, the outer catch logs it,
                // no upload is sent and it ends as a failed upload.
                if (mPhotoUri.toString().startsWith("file:")) {
                    uriPath = mPhotoUri.getPath();
                } else {
                    Cursor filenameCursor = cr.query(mPhotoUri, new String[]{"_display_name"}, null, null, null);

                    // The first row's name is used, and the cursor is closed on both branches.
                    if (filenameCursor.moveToFirst()) {
                        uriPath = filenameCursor.getString(filenameCursor.getColumnIndex("_display_name"));
                        filenameCursor.close();
                    } else {
                        filenameCursor.close();
                        uriPath = null;
                    }
                }
                // The name is URL-encoded before RequestParams adds it.
                requestParams.add("filename", URLEncoder.encode(uriPath, "UTF-8"));
                requestParams.add("styleId", Long.toString(styleId.longValue()));
                if (this.token != null) {
                    requestParams.add("token", this.token);
                }
                // Normal quality sends no t parameter; any other quality sends quality.toString()
                // as t.
                if (!quality.equals(Quality.NORMAL)) {
                    requestParams.add("t", quality.toString());
                }
                AsyncHttpClient client = new AsyncHttpClient();
                client.setUserAgent(String.format("Android Client - Operation %s - App Version %s", "UploadV2", "1.2"));
                client.setTimeout(30000);
                StringEntity entity = null;
                try {
                    entity = new StringEntity(base64Image);
                } catch (UnsupportedEncodingException e) {
                    Log.e(ApiClient.TAG, "Error converting entity");
                }
                // Every parameter travels in the query string, built from RequestParams.toString()
                // after a question mark; the request body carries only the Base64 text.
                StringBuilder url = new StringBuilder();
                url.append("?");
                url.append(requestParams.toString());
                String url2 = url.toString();
                // If the body could not be built, no request is sent.
                if (entity != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(ApiClient.baseUrl() + "/service/UploadV2");
                    sb.append(url2);
                    client.post(context, sb.toString(), entity, "image/generic", tempImage);
                }
            }
            catch (Exception e2) {

                Log.e(ApiClient.TAG, "Error encode filename");
                // Reports the error through the upload handler, so the status bar is hidden and
                // style taps are allowed again.
                tempImage.onFailure(0, null, null, e2);
            }
        }
    }

    // Polls the service until the submitted image has been processed
    public class StatusPollTask extends TimerTask {
        /**
         * Id taken from the upload reply and sent with each poll.
         */
        public Long submissionId;
        /**
         * Key under which a finished result is stored in generatedImages.
         */
        public Long styleId;
        /**
         * Chooses the status wording and whether the result is downloaded to a file or shown.
         */
        public Quality quality;
        // Set by stopPolling(); a reply that arrives after it is ignored.
        public boolean finished;

        public StatusPollTask(Long submissionId, Long styleId, Quality quality) {
            this.submissionId = submissionId;
            this.styleId = styleId;
            this.quality = quality;
        }

        /**
         * Runs on the timer's thread at each tick and only sends the request; the handler is built
         * with the main looper, so its callbacks run on the UI thread and may touch views.
         */
        public void run() {
            Log.d(UploadActivity.TAG, "checkForResultTask");
            AsyncHttpResponseHandler response = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.d(UploadActivity.TAG, "getSubmissionResult statusCode: " + statusCode);
                    // Several ticks can have requests in flight, so replies that arrive after
                    // stopPolling() ran are dropped here.
                    if (StatusPollTask.this.finished) {
                        return;
                    }
                    try {
                        UploadActivity.this.statusText.post(new Runnable() {
                            public void run() {
                                if (StatusPollTask.this.quality.equals(Quality.PREMIUM)) {
                                    UploadActivity.this.statusText.setText(UploadActivity.this.getText(R.string.processing_download_premium));
                                } else if (StatusPollTask.this.quality.equals(Quality.PRINT)) {
                                    UploadActivity.this.statusText.setText(UploadActivity.this.getText(R.string.processing_download_print));
                                } else {
                                    UploadActivity.this.statusText.setText(UploadActivity.this.getText(R.string.processing_download));
                                }
                            }
                        });
                        JSONObject result = new JSONObject(new String(responseBody)).getJSONObject("data");
                        // A null imageId means the job is not finished; nothing else happens and
                        // the next tick asks again.
                        if (!result.isNull("imageId")) {
                            result.getString("filePathWaterMark");
                            // The result URL joins the service base URL with the relative filepath
                            // from the reply.
                            final String filepath = ApiClient.baseUrl() + "//images/generated/" + result.getString("filepath");
                            // Print results are saved by the system download manager to
                            // FileHelper's output file; they are neither shown in the preview nor
                            // stored in generatedImages.
                            if (StatusPollTask.this.quality.equals(Quality.PRINT)) {
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(filepath));
                                request.setVisibleInDownloadsUi(false);
                                request.allowScanningByMediaScanner();
                                request.setTitle("Deep Art Effects");
                                request.setDescription("Artwork - Print Quality Download");
                                // The notification stays after the download ends.
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setDestinationUri(Uri.fromFile(FileHelper.getOutputFile()));
                                UploadActivity.this.downloadManager.enqueue(request);
                                UploadActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(hostActivity, getText(R.string.download_hint), Toast.LENGTH_LONG).show();
                                        StatusPollTask.this.stopPolling();
                                    }
                                });
                                return;
                            }
                            // Other qualities store the result under this task's style id, so a
                            // later tap on the same style reuses it instead of uploading again.
                            final GeneratedImage image = new GeneratedImage();
                            image.url = filepath;
                            UploadActivity.this.generatedImages.put(StatusPollTask.this.styleId, image);
                            UploadActivity.this.mBitmap_Result = BitmapFactory.decodeFile(image.url);
                            UploadActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Glide loads the preview from the URL; notifying the adapter
                                    // lets the style's thumbnail switch to the result and its
                                    // selector to the fader icon.
                                    Glide.with(UploadActivity.this).asBitmap().load(image.url).into(UploadActivity.this.previewImage);
                                    UploadActivity.this.styleAdapter.notifyDataSetChanged();
                                    StatusPollTask.this.stopPolling();
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.println(Log.ASSERT, "e222", e.getMessage() + "");
                        UploadActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(hostActivity, "An error occurred while processing your image. Try again later.", Toast.LENGTH_LONG).show();
                                StatusPollTask.this.stopPolling();
                            }
                        });
                    }
                }

                // A failed poll does not call stopPolling(), so the timer keeps running and the next
                // tick tries again.
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Toast.makeText(UploadActivity.this, "Effect kem nthi avti", Toast.LENGTH_SHORT).show();
                }
            };
            // Each tick sends the submission id and the current session id.
            RequestParams requestParams = new RequestParams();
            requestParams.add("submissionId", Long.toString(this.submissionId.longValue()));
            requestParams.add("sessionId", UploadActivity.this.sessionId);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(30000);
            client.setUserAgent(String.format("Android Client - Operation %s - App Version %s", "GetSubmissionResultV2", "1.2"));
            client.get(ApiClient.baseUrl() + "/service/GetSubmissionResultV2", requestParams, response);
        }

        @SuppressLint("RestrictedApi")
        public void stopPolling() {
            UploadActivity.this.isProcessing = false;
            UploadActivity.this.statusText.setVisibility(View.GONE);
            UploadActivity.this.statusTextLayout.setVisibility(View.GONE);
            UploadActivity.this.previewImage.setVisibility(View.VISIBLE);
            this.finished = true;
            cancel();
            UploadActivity.this.pollTimer.cancel();
        }
    }

    /**
     * Shows the styles in styleItems and reads generatedImages on each bind; the click handler and
     * the poll task refresh it with notifyDataSetChanged.
     */
    public class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public StyleAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StyleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_style, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            StyleViewHolder holder = (StyleViewHolder) viewHolder;
            StyleItem item = UploadActivity.this.styleItems.get(position);
            holder.styleItem = item;
            GeneratedImage image = UploadActivity.this.generatedImages.get(item.id);
            // A style with a result shows that result as its thumbnail; the others show the
            // style's sample image from the server.
            if (image != null) {
                Picasso.with(UploadActivity.this.hostActivity).load(image.url).into(holder.styleImage, null);
            } else {
                Picasso.with(UploadActivity.this.hostActivity).load(ApiClient.baseUrl() + "//images/styles/" + item.image).into(holder.styleImage, null);
            }
            // A style with a stored result is marked processed here.
            if (UploadActivity.this.generatedImages.containsKey(holder.styleItem.id)) {
                holder.styleItem.processed = true;
            }
            // The selected style shows the fader icon when it has a result, since a repeated tap
            // then opens the intensity controls, and a check mark otherwise.
            if (holder.styleItem.selected) {
                holder.selectorImage.setVisibility(View.VISIBLE);
                if (holder.styleItem.processed) {
                    holder.selectorImage.setImageResource(R.drawable.ic_art_fader);
                } else {
                    holder.selectorImage.setImageResource(R.drawable.ic_check_circle);
                }
            } else {
                holder.selectorImage.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return UploadActivity.this.styleItems.size();
        }
    }

    /**
     * Holds one style cell and handles taps on it.
     */
    public class StyleViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
        public ImageView selectorImage;
        public ImageView styleImage;
        public StyleItem styleItem;
        /**
         * Selection from before this tap, kept to spot a repeated tap on the same style.
         */
        public Long previousStyleId;

        public void onClick(View view) {
            Log.d(UploadActivity.TAG, "onClick");
            // Taps are ignored while an upload or poll is running and before the cell has been
            // bound.
            if (this.styleItem != null && !UploadActivity.this.isProcessing) {
                this.previousStyleId = UploadActivity.this.selectedStyleId;
                Long styleId = this.styleItem.id;
                UploadActivity.this.selectedStyleId = styleId;
                int selectedPosition = getAdapterPosition();
                // Single selection: every style is cleared, then the tapped position is set.
                for (StyleItem styleItem : UploadActivity.this.styleItems) {
                    styleItem.selected = false;
                }
                UploadActivity.this.styleItems.get(selectedPosition).selected = true;
                UploadActivity.this.styleAdapter.notifyDataSetChanged();
                final GeneratedImage image = UploadActivity.this.generatedImages.get(this.styleItem.id);
                // A style that already has a result is loaded again rather than uploaded; the
                // slider goes back to 100 because the new base is shown at full strength.
                if (image != null) {
                    UploadActivity.this.intensitySeekBar.setProgress(100);
                    UploadActivity.this.previewImage.setVisibility(View.GONE);
                    // Picasso's get() blocks, so the download runs on a new thread and the views
                    // are updated back on the UI thread. Both bitmaps are set to the same image,
                    // which gives applyIntensity a fresh base; if the load throws, the previous
                    // bitmaps stay and are shown.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                UploadActivity.this.mBitmap_Result = Picasso.with(UploadActivity.this.hostActivity).load(image.url).get();
                                UploadActivity.this.mBitmap_Base = UploadActivity.this.mBitmap_Result;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            UploadActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    UploadActivity.this.previewImage.setImageBitmap(UploadActivity.this.mBitmap_Result);
                                    UploadActivity.this.previewImage.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }).start();
                    // A second tap on the already processed style opens the intensity controls
                    if (this.previousStyleId == UploadActivity.this.selectedStyleId) {
                        UploadActivity.this.filterIntensityLayout.setVisibility(View.VISIBLE);
                        UploadActivity.this.styleChooserLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                }
                // Styles without a result are uploaded at premium quality when the high-quality
                // preference is on, and at normal quality otherwise.
                if (PreferenceManager.getDefaultSharedPreferences(settingsHelper.context).getBoolean("pref_high_quality", false)) {
                    UploadActivity.this.uploadImage(styleId, Quality.PREMIUM);
                } else {
                    UploadActivity.this.uploadImage(styleId, Quality.NORMAL);
                }
            }
        }

        /**
         * The whole cell view receives the taps.
         */
        public StyleViewHolder(View view) {
            super(view);
            this.styleImage = view.findViewById(R.id.style);
            this.selectorImage = view.findViewById(R.id.selector);
            view.setOnClickListener(this);
        }
    }
}
