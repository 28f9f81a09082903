/*
 * Handles the HTTP response for the style list in UploadActivity. On success it parses the body as
 * JSON, turns each entry of its data array into a style item through StyleParser, appends them to
 * activity.styleItems, and then installs a new StyleAdapter on styleRecyclerView. On a parsing
 * error or an HTTP failure it shows the network error toast. In every case the loading progress
 * view is hidden.
 */
package app.sticker.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.photo.editor.core.parsers.StyleParser;
import big.joker.cartoon.photoeditor.R;
import big.joker.cartoon.photoeditor.activities.UploadActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class StylesResponseHandler extends AsyncHttpResponseHandler {

    public final UploadActivity activity;

    public StylesResponseHandler(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        Log.d(UploadActivity.TAG, "getStyles statusCode: " + statusCode);

        try {
            // The bytes are decoded with the platform default charset.
            String responseMessage = new String(response);
            JSONObject responseJson = new JSONObject(responseMessage);
            JSONArray data = responseJson.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                activity.styleItems.add(StyleParser.parse(jsonObject));
            }
            // The adapter is created only after every item has been appended. If parsing fails
            // midway, the items added before the failure remain in styleItems, but no adapter is
            // set.
            activity.styleAdapter = activity.new StyleAdapter();
            activity.styleRecyclerView.setAdapter(activity.styleAdapter);
        } catch (Exception e) {
            Log.println(Log.ASSERT, "eee1", e.getMessage() + "111");
            Toast.makeText(activity.hostActivity, activity.getText(R.string.error_network), Toast.LENGTH_SHORT).show();
        } finally {
            // Runs on both the success and exception paths, so the progress view never stays
            // visible after a response.
            activity.loadStyleProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
        Log.println(Log.ASSERT, "eee2", "222");
        Toast.makeText(activity.hostActivity, activity.getText(R.string.error_network), Toast.LENGTH_SHORT).show();
        // The failure path has no finally, so it hides the progress view itself.
        activity.loadStyleProgress.setVisibility(View.GONE);
    }
}
