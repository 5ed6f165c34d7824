package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * One request to the server off the main thread (ApiClient), its answer handed to the listener
 * on the main thread. Screens start it and then set the listener; the answer always comes later,
 * in onPostExecute, so the listener is in place by then. With showProgress a LoadingDialog with
 * the given text stays up while the request runs (only when the context can show one).
 * body is a JSONObject, a JSONArray or null and is sent as its JSON text; type is ApiClient's
 * method number (0 GET, 1 POST, 2 PUT, 3 DELETE).
 */
public class ApiTask extends AsyncTask<String, Void, String> {

    public static final String TAG = "ApiTask";

    public Context context;
    public boolean showProgress;
    public String progressText;
    public Object body;
    public String url;
    public int type;
    public String logTag;
    // Set by the one caller that sends a JSONArray of answers; ApiClient sends any body the same
    // way, so it changes nothing here.
    public boolean flag;
    public LoadingDialog progressDialog;
    public ApiCallback callback;

    public ApiTask(Context context, boolean showProgress, String progressText, Object body, String url, int type, String logTag) {
        this(context, showProgress, progressText, body, url, type, logTag, false);
    }

    public ApiTask(Context context, boolean showProgress, String progressText, Object body, String url, int type, String logTag, boolean flag) {
        this.context = context;
        this.showProgress = showProgress;
        this.progressText = progressText;
        this.body = body;
        this.url = url;
        this.type = type;
        this.logTag = logTag;
        this.flag = flag;
    }

    /** Told the server's answer (null when the request failed) on the main thread. */
    public interface ApiCallback {
        void onResponse(String response);
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            if (showProgress && context instanceof android.app.Activity) {
                progressDialog = new LoadingDialog(context);
                if (!TextUtils.isEmpty(progressText)) {
                    progressDialog.setMessage(progressText);
                }
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public String doInBackground(String... params) {
        try {
            return ApiClient.request(type, url, body == null ? null : body.toString(), logTag, null, null, null, false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        return null;
    }

    @Override
    public void onPostExecute(String response) {
        super.onPostExecute(response);
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            deliver(response);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    public void deliver(String response) {
        try {
            if (callback != null) {
                callback.onResponse(response);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }
}
