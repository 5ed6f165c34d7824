package unnamed;

import android.content.Context;

/**
 * The sign-in request (password or OTP) off the main thread: like ApiTask, but the answer comes
 * back as {response body, token}, the token being the Authorization-Token header of the
 * server's answer, which the screens store for later requests.
 */
public class ApiRequestTask extends android.os.AsyncTask<String, Void, String[]> {

    public static final String TAG = "ApiRequestTask";

    public final ApiTask task;
    public Callback callback;

    public ApiRequestTask(Context context, boolean showProgress, String progressText, Object body, String url, int type, String logTag) {
        // The ApiTask holds the request and its progress dialog; this task runs it.
        task = new ApiTask(context, showProgress, progressText, body, url, type, logTag);
    }

    /** Told {response body, token} on the main thread. */
    public interface Callback {
        void onResponse(String[] result);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        task.onPreExecute();
    }

    @Override
    public String[] doInBackground(String... params) {
        try {
            return ApiClient.exchange(task.type, task.url, task.body == null ? null : task.body.toString(), task.logTag, null);
        } catch (Exception e) {
            Logger.error(task.logTag, e);
        }
        return new String[]{null, null};
    }

    @Override
    public void onPostExecute(String[] result) {
        super.onPostExecute(result);
        try {
            if (task.progressDialog != null && task.progressDialog.isShowing()) {
                task.progressDialog.dismiss();
            }
            if (callback != null) {
                callback.onResponse(result);
            }
        } catch (Exception e) {
            Logger.error(task.logTag, e);
        }
    }
}
