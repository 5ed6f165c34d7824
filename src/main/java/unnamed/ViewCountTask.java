/*
 * Fetches view and like counts for one item in the background while holding a partial wake lock.
 * onPreExecute takes the lock when a context exists, doInBackground asks ApiClient for the request
 * built from category and eventId, and onPostExecute or onCancelled(String) releases it. The
 * result JSON is read per category, and both counts go to the listener set through setListener.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCountTask extends AsyncTask<String, String, String> {

    public interface Listener {
        public void onViewCountLoaded(String viewCount, String likeCount);
    }

    /**
     * Null until acquireWakeLock succeeds and again after a release.
     */
    public PowerManager.WakeLock wakeLock;
    public Listener listener;
    public String eventId;
    public String category;
    public String tag;

    public Context context;

    public ViewCountTask(Context ctx, String eventId, String category, String tag) {
        this.tag = tag;
        this.category = category;
        this.eventId = eventId;
        this.context = ctx;
    }

    public final void acquireWakeLock() {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
            wakeLock.acquire();
        } catch (Exception ex) {
            // A failure is only logged, and the task continues without holding a lock.
            Logger.error(tag, ex);
        }
    }
    public final void releaseWakeLock() {
        try {
            // Any exception here, such as wakeLock being null after a failed acquire, is swallowed
            // and leaves wakeLock unchanged.
            wakeLock.release();
            wakeLock = null;
        } catch (Exception e) {}
    }

    @Override
    public String doInBackground(String... uri) {
        // The varargs uri argument is ignored; the request is built only from category and
        // eventId.
        try {
            return ApiClient.requestJsonObject(
                    1,
                    null,
                    ApiRequestBuilder.buildCategoryRequest(category, eventId),
                    tag,
                    null, null);
        } catch (Exception ex) {
            // On any exception the task still completes, returning the string form of
            // buildErrorResponse, which onPostExecute parses like a normal response.
            return ApiRequestBuilder.buildErrorResponse("mErrorMessage").toString();
        }
    }

    @Override
    public void onCancelled(String result) {
        super.onCancelled(result);
        releaseWakeLock();
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);

        releaseWakeLock();
        if (listener != null) {
            String viewCount = null;
            String likeCount = null;

            // A category other than mobcast, training or event, or any parse failure, leaves both
            // counts null, and the listener is still called.
            if (AppUtils2.hasContent(result)) {
                try {
                    JSONObject jsonRoot = new JSONObject(result);
                    if (category.equalsIgnoreCase("mobcast")) {
                        // Only the first element of the category's array is read.
                        JSONObject jsonItem = jsonRoot.getJSONArray("mobcast").getJSONObject(0);
                        viewCount = jsonItem.getString("ViewCount");
                        likeCount = jsonItem.getString("LikeCount");
                    } else if (category.equalsIgnoreCase("training")) {
                        JSONObject jsonItem = jsonRoot.getJSONArray("training").getJSONObject(0);
                        viewCount = jsonItem.getString("ViewCount");
                        likeCount = jsonItem.getString("LikeCount");
                    } else if (category.equalsIgnoreCase("event")) {
                        JSONObject jsonItem = jsonRoot.getJSONArray("event").getJSONObject(0);
                        // For event, each value joins two fields with a comma, e.g. ViewCount 12
                        // and TotalInvited 40 give "12,40".
                        viewCount = jsonItem.getString("ViewCount") +","+jsonItem.getString("TotalInvited");
                        likeCount = jsonItem.getString("LikeCount") +","+jsonItem.getString("TotalGoing");
                    }
                } catch (JSONException e) {
                    Logger.error(tag, e);
                } catch (Exception e) {
                    Logger.error(tag, e);
                }
            }
            listener.onViewCountLoaded(viewCount, likeCount);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (context != null) {
            acquireWakeLock();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
