/*
 * Handles the reply to a session request. On success it parses the body as JSON, stores its "data"
 * string in the shared static SessionManager.sessionId and reports true. A body that fails to
 * parse, or a failed request, reports false.
 */
package app.sticker.art.core.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/** Reads the session id from the reply's "data" field into SessionManager.sessionId. */
public class SessionTokenHandler extends AsyncHttpResponseHandler {
    public final SessionManager.Callback callback;

    public SessionTokenHandler(SessionManager sessionManager, SessionManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            SessionManager.sessionId = new JSONObject(new String(responseBody)).getString("data");
        } catch (Exception e) {
            // The assignment runs only after parsing succeeds, so a bad reply leaves sessionId as
            // it was.
            callback.onResult(false);
            return;
        }
        callback.onResult(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        callback.onResult(false);
    }
}
