/*
 * Runs the download in doInBackground on a worker thread, and onPostExecute passes the result to
 * the listener on the main thread. The listener is read only in onPostExecute, so setting it any
 * time before the download ends is enough. execute's parameters are ignored; everything comes from
 * the constructor's fields.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.application.utils.ApplicationLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file of a broadcast, course or chat (remoteUrl) to the path the screen keeps for
 * it (localPath), off the main thread, and tells the listener on the main thread whether it
 * worked. The file is written beside the path first and moved there only when complete: the
 * server answered 200 and, when fileSize (bytes, from the server's file info) is known, that
 * many bytes came. So the screens, which check that the file exists, never open a part file.
 * fileType is the kind of file (0 image, 1 video, 3 doc, 4 pdf, 5 ppt, 6 xls) as the screens
 * number it; showProgress, flag and runOnFinish are false in every call and change nothing.
 */
public class DownloadTask extends AsyncTask<String, Void, Boolean> {

    public static final String TAG = "DownloadTask";
    /**
     * Applies separately to connecting and to each read, so a slow but steady download is not cut
     * off after 30 seconds in total.
     */
    public static final int TIMEOUT_MS = 30000;

    public Context context;
    public boolean showProgress;
    public boolean flag;
    public String remoteUrl;
    public String localPath;
    public int fileType;
    public long fileSize;
    public String logTag;
    public boolean runOnFinish;
    public DownloadListener downloadListener;

    public DownloadTask(Context context, boolean showProgress, boolean flag, String remoteUrl, String localPath, int fileType, long fileSize, String logTag) {
        // Delegates to the full constructor with runOnFinish set to false.
        this(context, showProgress, flag, remoteUrl, localPath, fileType, fileSize, logTag, false);
    }

    public DownloadTask(Context context, boolean showProgress, boolean flag, String remoteUrl, String localPath, int fileType, long fileSize, String logTag, boolean runOnFinish) {
        this.context = context;
        this.showProgress = showProgress;
        this.flag = flag;
        this.remoteUrl = remoteUrl;
        this.localPath = localPath;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.logTag = logTag;
        this.runOnFinish = runOnFinish;
    }

    /** Told on the main thread whether the file was downloaded. */
    public interface DownloadListener {
        void onDownloadComplete(boolean success);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public Boolean doInBackground(String... params) {
        HttpURLConnection connection = null;
        File part = null;
        try {
            // Fails at once, without opening a connection, when either the URL or the path is
            // missing.
            if (TextUtils.isEmpty(remoteUrl) || TextUtils.isEmpty(localPath)) {
                return false;
            }
            File target = new File(localPath);
            // Creates any missing folders. If creation fails, it surfaces later when
            // FileOutputStream cannot open the part file.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            // The temporary file is the full path plus ".part", so "a.pdf" downloads into
            // "a.pdf.part".
            part = new File(localPath + ".part");
            connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The token is sent as a bearer header only when the app's preferences hold a
            // non-empty one.
            String token = ApplicationLoader.getInstance().getPreferences().getAuthToken();
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            // Only 200 counts as success. Any other status, such as 206 or 304, fails the
            // download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.debug(logTag, "download " + remoteUrl + ": " + connection.getResponseCode());
                return false;
            }
            long written = 0;
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks and counts the bytes for the size check below.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                }
            } finally {
                out.close();
                in.close();
            }
            // The check is skipped when fileSize is 0 or less. With fileSize 1000 and 900 bytes
            // written, the download fails and the part file is deleted.
            if (fileSize > 0 && written != fileSize) {
                Logger.debug(logTag, "download " + remoteUrl + ": " + written + " of " + fileSize + " bytes");
                return false;
            }
            // The result is whatever renameTo returns, so a failed move also reports failure.
            return part.renameTo(target);
        } catch (Exception e) {
            Logger.error(logTag, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every exit. After a successful rename the part file no longer exists, and
            // otherwise the incomplete data is removed.
            if (part != null && part.exists()) {
                part.delete();
            }
        }
        // Reached only after an exception.
        return false;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        try {
            if (downloadListener != null) {
                // The result is unboxed with a null check, so null counts as failure.
                downloadListener.onDownloadComplete(success != null && success);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }
}
