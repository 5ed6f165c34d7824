/*
 * Sends one multipart POST of form values and attached files, then hands the server's reply string
 * to a listener. Through AsyncTask, onPreExecute may show a LoadingDialog, doInBackground calls
 * submitForm, and onPostExecute passes the result to the listener before dismissing the dialog.
 * submitForm adds session fields read from stored preferences, one part per RCU entry chosen by
 * its element type, and then the file number. It returns the body of a 200 reply, or otherwise an
 * error response built by ApiRequestBuilder.
 */
package unnamed;

import com.application.R;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.application.beans.Capture;
import com.application.beans.RCU;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * async task to upload particular task by attaching file images to the identifier using multipart
 */

public class UploadTask extends AsyncTask<String, String, String> {

    /**
     * fileNumber is sent as the FileNumber part after every field part, and moduleId as the
     * ModuleID part.
     */
    public String fileNumber, moduleId;
    public String url;
    /**
     * showProgress and progressMessage are read only in onPreExecute, when the dialog is created.
     */
    public boolean showProgress;
    public String progressMessage;

    /**
     * Each RCU describes one form field, and its element type decides how submitForm encodes it.
     */
    public ArrayList<RCU> files;
    /**
     * Stays null until setListener is called; while it is null, onPostExecute delivers the result
     * to no one.
     */
    public UploadTask.ResultListener listener;
    public Context context;
    public String logTag;
    /**
     * Created in onPreExecute only when a context is present and showProgress is true, and
     * dismissed in onPostExecute.
     */
    public LoadingDialog progressDialog;


    /**
     * Only stores its arguments; no request is sent until the task is executed.
     */
    public UploadTask(Context context, boolean showProgress, String progressMessage, ArrayList<RCU> files, String fileNumber, String moduleId, String url, String logTag) {
        try {
            this.logTag = logTag;
            this.context = context;

            this.files = files;
            this.fileNumber = fileNumber;
            this.url = url;
            this.showProgress = showProgress;
            this.progressMessage = progressMessage;
            this.moduleId = moduleId;

        } catch (Exception e) {
            Logger.debug(logTag, e.toString());
        }
    }

    /**
     * Runs on the background thread. Any failure while building or sending the request is logged
     * and leaves the result null, so the caller still receives a string: the reply body on status
     * 200, otherwise an error response carrying the localized something-went-wrong text.
     */
    public final String submitForm() {
        /*
        general method to send data along with files to server using multipart network calling api's
         */
        String result = null;

        try {

            //Set timeout
            BasicHttpParams httpParams = new BasicHttpParams();
            // 900000 milliseconds is fifteen minutes, and this limit applies only to establishing
            // the connection.
            HttpConnectionParams.setConnectionTimeout(httpParams, 900000);//Connection Time Out
            HttpClient client = new DefaultHttpClient(httpParams);
            HttpPost post = new HttpPost(url);
            // The bearer token is read from preferences each time a form is sent.
            post.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getAuthToken());

            //For File upload
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));

            // The entity uses browser-compatible mode and UTF-8, and with a null boundary the
            // library chooses the boundary itself.
            try {

                //SubmitTime should be a integer value of CurrentDate represents total milliseconds
                Calendar calendar = Calendar.getInstance();
                // Milliseconds since the epoch at send time, written as decimal text.
                String strSubmitTime = String.valueOf(calendar.getTimeInMillis());
                StringBody submitTimeBody = new StringBody(strSubmitTime);
                multipartEntity.addPart("SubmitTime", submitTimeBody);

                //access token of user
                String accessToken = ApplicationLoader.getInstance().getPreferences().getAccessToken();
                StringBody accessTokenBody = new StringBody(accessToken);
                multipartEntity.addPart("accessToken", accessTokenBody);

                //user email address
                String userEmail = ApplicationLoader.getInstance().getPreferences().getUserEmailAddress();
                StringBody emailBody = new StringBody(userEmail);
                multipartEntity.addPart("EmployeeEmailAddress", emailBody);

                //user id
                String userId = ApplicationLoader.getInstance().getPreferences().getUserId();
                StringBody userIdBody = new StringBody(userId);
                multipartEntity.addPart("EmployeeID", userIdBody);

                //identifying which module is used
                StringBody moduleId = new StringBody(this.moduleId);
                multipartEntity.addPart("ModuleID", moduleId);

                // Prefix for non-file parts, giving keys such as Fields[7] for field id 7.
                String mFileFlag = "Fields";
                //for handling multiple files if any
                for (int indexFile = 0; indexFile < files.size(); indexFile++) {
                    // File-typed entries and entries with an empty value take this branch, so an
                    // empty-valued entry of any other type adds no part at all.
                    if ((files.get(indexFile).getmElementType().equalsIgnoreCase("file")
                            || TextUtils.isEmpty(files.get(indexFile).getmValue()))) {

                        if (files.get(indexFile).getmElementType().equalsIgnoreCase("file")
                                && files.get(indexFile).getmListFile() != null
                                && files.get(indexFile).getmListFile().size() > 0) {

                            // The capture at position n of field id 7 is sent as part Files[7][n].
                            // Captures with an empty path or a missing file are skipped, but later
                            // captures keep their own index, so the numbering can have gaps.
                            for (int listCount = 0; listCount < files.get(indexFile).getmListFile().size(); listCount++) {

                                if (!TextUtils.isEmpty(((Capture) files.get(indexFile).getmListFile().get(listCount)).getmFilePath())) {

                                    String mFileName = ((Capture) files.get(indexFile).getmListFile().get(listCount)).getmFilePath();

                                    File file = new File(mFileName);
                                    if (file.exists()) {
                                        String mAttachmentFieldId = "Files" + "[" + files.get(indexFile).getmFieldId() + "]" + "[" + listCount + "]";
                                        File file2 = new File(((Capture) files.get(indexFile).getmListFile().get(listCount)).getmFilePath());
                                        FileBody bin2 = new FileBody(file2);

                                        multipartEntity.addPart(mAttachmentFieldId, bin2);
                                    }

                                }
                            }
                        }

                    } else if (files.get(indexFile).getmElementType().equalsIgnoreCase("ddsingleopen")) {
                        // Single-select fields are sent as one UTF-8 text part under Fields[id].
                        String key = mFileFlag + "[" + files.get(indexFile).getmFieldId() + "]";
                        String field = "";

                        if (TextUtils.isEmpty(files.get(indexFile).getmValueOthers()))
                            field = TextUtils.isEmpty(files.get(indexFile).getmValue()) ? "" : files.get(indexFile).getmValue();
                        else {
                            // When other text is present, the sent value is the default-others
                            // label, a colon, and that text, in place of the selected value.
                            field = files.get(indexFile).getmDefaultOthers() + " : " + files.get(indexFile).getmValueOthers();
                        }

                        Charset charset = Charset.forName("UTF-8");
                        multipartEntity.addPart(key, new StringBody(field, charset));

                    } else if (files.get(indexFile).getmElementType().equalsIgnoreCase("ddmultipleopen")) {
                        try {
                            String field = "";
                            String key = mFileFlag + "[" + files.get(indexFile).getmFieldId() + "]";

                            if (TextUtils.isEmpty(files.get(indexFile).getmValueOthers())) {

                                field = TextUtils.isEmpty(files.get(indexFile).getmValue()) ? "" : files.get(indexFile).getmValue();

                            } else {

                                // Multiple-select keeps the selected values and appends the other
                                // text, so value A, label Other and text X give A;Other : X.
                                field = files.get(indexFile).getmValue() + ";" + files.get(indexFile).getmDefaultOthers() + " : " + files.get(indexFile).getmValueOthers();

                            }


                            Charset charset = Charset.forName("UTF-8");
                            StringBody stringBody4 = new StringBody(field, charset);

                            multipartEntity.addPart(key, stringBody4);

                        } catch (Exception e) {
                            // If building the combined value throws, only the plain value is sent
                            // under the same key.
                            Logger.debug(logTag, e.toString());
                            String field = "";
                            String key = mFileFlag + "[" + files.get(indexFile).getmFieldId() + "]";

                            field = TextUtils.isEmpty(files.get(indexFile).getmValue()) ? "" : files.get(indexFile).getmValue();

                            Charset charset = Charset.forName("UTF-8");
                            StringBody stringBody4 = new StringBody(field, charset);

                            multipartEntity.addPart(key, stringBody4);
                        }


                    } else if (files.get(indexFile).getmElementType().equalsIgnoreCase("datetimepicker")
                            && !TextUtils.isEmpty(files.get(indexFile).getmValue())
                            && !files.get(indexFile).getmValue().equalsIgnoreCase("null")) {

                        // A datetimepicker whose value is the text null fails this test and falls
                        // through to the final branch.
                        String field = "";
                        String key = mFileFlag + "[" + files.get(indexFile).getmFieldId() + "]";

                        field = (TextUtils.isEmpty(files.get(indexFile).getmValue()) ? "" : files.get(indexFile).getmValue());
                        Charset charset = Charset.forName("UTF-8");
                        StringBody stringBody3 = new StringBody(field, charset);
                        multipartEntity.addPart(key, stringBody3);
                    } else {

                        // Remaining element types are sent as a UTF-8 text part under Fields[id];
                        // empty values never reach this branch.
                        String field = "";
                        String key = mFileFlag + "[" + files.get(indexFile).getmFieldId() + "]";

                        field = (TextUtils.isEmpty(files.get(indexFile).getmValue()) ? "" : files.get(indexFile).getmValue());
                        Charset charset = Charset.forName("UTF-8");
                        StringBody stringBody3 = new StringBody(field, charset);
                        multipartEntity.addPart(key, stringBody3);

                    }
                }

                //file number
                StringBody fileNumberBody = new StringBody(fileNumber);
                // FileNumber is added last, after every field and file part.
                multipartEntity.addPart("FileNumber", fileNumberBody);

                post.setEntity(multipartEntity);
                // This is a blocking call, and only status 200 sets the result, so any other
                // status leaves it null.
                HttpResponse response = client.execute(post);
                HttpEntity httpEntity = response.getEntity();
                if (response.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpEntity);
                }

            } catch (ClientProtocolException e) {
                // Protocol, I/O and other errors are logged and leave the result null, which the
                // check below turns into the error response.
                Logger.debug(logTag, e.toString());
            } catch (IOException e) {
                Logger.debug(logTag, e.toString());
            } catch (Exception e) {
                Logger.debug(logTag, e.toString());
            }

            Logger.debug(logTag, "Response:: " + result);
            // An empty 200 body is treated the same as a failure.
            if (!TextUtils.isEmpty(result))
                return result;
            else {
                return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.error_something_went_wrong)).toString();
            }
        } catch (Exception e) {
            // This catch covers failures outside the inner block, such as creating the client or
            // request.
            return ApiRequestBuilder.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.error_something_went_wrong)).toString();
        }
    }

    /**
     * The params passed to execute are ignored, and the upload uses only the constructor's fields.
     */
    @Override
    public String doInBackground(String... params) {
        /*
        do heavy and long running work in background and return the result
         */
        try {
            return submitForm();
        } catch (Exception e) {
            // Reached only if submitForm throws despite its own catches.
            Logger.error(logTag, e);
        }
        // This fallback error carries fixed message text rather than the localized string.
        return ApiRequestBuilder.buildErrorResponse("mErrorMessage").toString();
    }

    @Override
    public void onCancelled(String s) {
        super.onCancelled(s);
    }


    /**
     * Runs on the main thread with the string returned by doInBackground.
     */
    @Override
    public void onPostExecute(final String success) {
        //called after background task finishes
        super.onPostExecute(success);
        try {
            // The listener runs before the dialog is dismissed. If onResult throws, the exception
            // is logged and the dismissal is skipped.
            if (listener != null)
                listener.onResult(success);
            if (progressDialog != null)
                progressDialog.dismiss();

        } catch (Exception e) {
            Logger.debug(logTag, e.toString());
        }
    }


    /**
     * Receives either the server's reply body or an error response string, never null from this
     * task.
     */
    public interface ResultListener {
        /*
        callback to return result
         */
        void onResult(String result);
    }

    /**
     * Must be set before the task finishes for the result to be delivered.
     */
    public void setListener(UploadTask.ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancelled() {
        //called after background task is cancelled
        super.onCancelled();

    }


    /**
     * Runs on the main thread before doInBackground starts.
     */
    @Override
    public void onPreExecute() {
        //called before background task starts
        super.onPreExecute();
        try {


            // No dialog is shown without a context or when showProgress is false, and an empty
            // message leaves the dialog's own text.
            if (context != null && showProgress) {
                progressDialog = new LoadingDialog(context);
                if (!TextUtils.isEmpty(progressMessage))
                    progressDialog.setMessage(progressMessage);
                progressDialog.show();
            }


        } catch (Exception e) {
            // If showing the dialog fails, the failure is logged and the upload still proceeds.
            Logger.debug(logTag, e.toString());
        }
    }


}
