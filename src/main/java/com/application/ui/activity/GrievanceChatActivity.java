/*
 * Shows one grievance ticket's chat. It fetches the ticket's messages from the server, stores each
 * one as a row through the chat content provider, and renders those rows through a cursor loader
 * and a RecyclerView adapter. Sending text posts JSON through ApiTask and then re-fetches the
 * whole conversation. Attachments come from the camera, the gallery, the audio recorder or a file
 * manager. onActivityResult checks each one against per-module size limits, and it is then either
 * uploaded as multipart form data or queued in the offline sync table. Tapping an attachment opens
 * the local copy, downloading it first when it is missing. The extras read in onCreate must be in
 * place before the views and the loader are built.
 */
package com.application.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.FileInfo;
import com.application.beans.GrievanceChat;
import com.application.utils.ApplicationLoader;
import com.application.utils.LinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ApiTask;
import unnamed.AudioRecorderDialog;
import unnamed.BaseActivity;
import unnamed.DownloadTask;
import unnamed.FileShareHelper;
import unnamed.GrievanceChatAdapter;
import unnamed.GrievanceChatContract;
import unnamed.GrievanceContract;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.OfflineSyncContract;
import unnamed.ShareDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

/**
 * Displays the chat conversation of a grievance ticket.
 */
public class GrievanceChatActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Log tag for this screen, also passed to ApiTask and DownloadTask as their tag argument.
	 */
	private static final String TAG = GrievanceChatActivity.class.getSimpleName();
	private RecyclerView chatRecyclerView;
	private GrievanceChatAdapter chatAdapter;
	/**
	 * Kept so that onCreateLoader hands back the same CursorLoader instance on later calls.
	 */
	private CursorLoader chatLoader;
	private AppCompatImageView attachButton, sendButton;
	private AppCompatEditText messageInput;
	private Toolbar toolbar;
	private AppCompatTextView titleText;
	private LoadingDialog progressDialog;
	private ImageView backButton;
	/**
	 * Ticket id from the "id" extra. It is the selection argument of both chat queries and is also
	 * used in the chats URL, the toolbar title and the upload payload.
	 */
	private String ticketId;
	/**
	 * Paths picked in the current attachment flow. onActivityResult and handleSelectedFile clear
	 * the list before adding one path, and uploadSelectedFiles clears it again, so it holds at
	 * most one entry at a time.
	 */
	private List<String> selectedFiles;
	/**
	 * Status text and last reply time, the time being a number held as a string. Both must be
	 * non-empty for updateStatusHeader to show the header. The time starts from the "statusTime"
	 * extra and is replaced by the newest row's chat_timestamp whenever the loader delivers rows.
	 */
	private String chatStatus, lastReplyTime;
	private LinearLayout statusContainer;
	private AppCompatTextView statusText, lastReplyText, closedText;
	private LinearLayout inputContainer;
	/**
	 * Path and Uri of the pending camera capture. They are saved and restored across recreation
	 * because the activity can be destroyed while the camera app is in front, and the 2001 result
	 * needs them to find the photo.
	 */
	private String photoPath, moduleId;
	private Uri photoUri;
	private boolean isAttaching = false;
	/**
	 * The attachment menu currently shown. Each source action dismisses it after launching, so it
	 * must be set before any menu item can run.
	 */
	private AttachmentDialogFragment attachmentDialog;
	private AudioRecorderDialog recordDialog;
	/**
	 * Per-module upload limits in megabytes, loaded only when a "moduleId" extra is present. A
	 * value of 0 turns the size check off for that media kind, and the menu labels then omit the
	 * "(Max N MB)" suffix.
	 */
	private long maxImageSizeMb = 0;
	private long maxVideoSizeMb = 0;
	private long maxDocSizeMb = 0;
	private long maxAudioSizeMb = 0;

	/**
	 * Builds a new JPEG path in the album folder under the public Pictures directory. The name is
	 * IMG_ followed by a yyyyMMdd_HHmmss stamp, so two captures in the same second get the same
	 * name. Only the path is built; the camera app writes the file. Returns null if the folder
	 * cannot be created.
	 */
	public static File createImageFile() {
		String photoDirName = AppConstants.ALBUM_NAME;
		File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment
				.DIRECTORY_PICTURES), photoDirName);
		final String imageFileName = "IMG_";
		// Check if directory exists or not
		if (!photoDir.exists()) {
			// mkdirs also creates any missing parent folders. A false result here means the folder
			// still does not exist.
			if (!photoDir.mkdirs()) {
				Log.d(TAG, "Oops! Failed create " + photoDirName + " directory");
				return null;
			}
		}
		String photoTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale
				.getDefault()).format(new Date());
		return new File(photoDir.getPath() + File.separator + imageFileName + photoTime + ".jpg");
	}

	/**
	 * Listener target for the audio recorder. It passes the recorded path to the size check and
	 * upload in handleSelectedFile.
	 */
	private void onRecordedFile(String file) {
		handleSelectedFile(file);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera target is restored before anything else, so that a capture result arriving
		// after recreation can still locate the photo.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
			photoPath = savedInstanceState.getString("photoPath");
		}
		setContentView(R.layout.activity_grievance_chat);
		// Order matters. The extras supply the ticketId and status used by the toolbar title, the
		// status header and the loader's selection, so readIntentExtras runs first. The views must
		// exist before listeners are attached to them. An exception is logged and leaves the
		// screen set up only as far as it got.
		try {
			readIntentExtras();

			initToolbar();
			initViews();

			setClickListeners();

			refreshOptionsMenu();

			// Starts the server fetch. The loader is started from the response callback, so the
			// list stays empty until that request returns.
			loadChats();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
		outState.putString("photoPath", photoPath);
	}

	/**
	 * Opens a locally stored attachment by type code. Code 4 starts the in-app PDF renderer with
	 * the local path, remote link and size. Codes 3, 6 and 5 hand the file to FileShareHelper with
	 * the Word, Excel or PowerPoint MIME type and a preferred viewer package. Any other code does
	 * nothing.
	 */
	private void openFileViewerAction(int fileTypeId, String fileUrl, String filePath, String fileSize) {
		try {
			if (fileTypeId==4) {
				Intent pdfFull = new Intent(this, PdfRendererActivity.class);
				pdfFull.putExtra("position", 0);
				pdfFull.putExtra("moduleId", moduleId);
				pdfFull.putExtra("id","0");
				pdfFull.putExtra("fileid","0");
				pdfFull.putExtra("path", filePath);
				pdfFull.putExtra("filelink", fileUrl);
				pdfFull.putExtra("filesize", fileSize);
				pdfFull.putExtra("ishideseekbar", false);
				pdfFull.putExtra("resume_functionality", false);
				startActivity(pdfFull);
			} else if(fileTypeId==3 || fileTypeId==6 || fileTypeId==5) {
				String mMimeType = "";

				if (fileTypeId==3) {
					mMimeType = "application/msword";
				} else if (fileTypeId==6) {
					mMimeType = "application/vnd.ms-excel";
				} else if (fileTypeId==5) {
					mMimeType = "application/vnd.ms-powerpoint";
				}

				FileShareHelper.openFile(
						this,
						filePath,
						mMimeType, "com.infraware.office.link");
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}
	/**
	 * Writes each entry of the response's "data" array as one chat row, then starts the loader.
	 * Grievance id and admin id come from the nested "BroadcastID" object, and the content type
	 * from the nested "TypeID" object. Rows are inserted one at a time through the content
	 * resolver. Whether an entry fetched again replaces or adds a row is up to the provider.
	 */
	private void parseChatHistory(String jsonData) {
		try {

			if (AppUtils2.isSuccessResponse(jsonData)) {
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONArray jsonArr = jsonObject.optJSONArray("data");

				// An empty or missing array only shows a toast. A non-success response still
				// starts the loader, so rows stored earlier are displayed.
				if (jsonArr != null && jsonArr.length() > 0) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject object = jsonArr.getJSONObject(i);

						String chatEntryId = object.optString("EntryID");
						String grievanceId = object.optJSONObject("BroadcastID").optString("BroadcastID");
						String employeeId = object.optString("EmployeeID");
						String adminId = object.optJSONObject("BroadcastID").optString("AdminID");
						String chatContentType = object.optJSONObject("TypeID").optString("TypeID");
						String chatContent = object.optString("Response");
						String isDelivered = object.optString("IsDelivered");
						String isRead = object.optString("IsRead");
						// UnixTimestamp becomes chat_timestamp. That column orders the loader
						// query and supplies the last reply time in bindChatCursor.
						String timestamp = object.optString("UnixTimestamp");
						String customTimestamp = object.optString("CustomTimezoneTimestamp");
						String thumbnailURL = object.optString("ThumbnailURL");
						String fileID = object.optString("FileID");
						String fileSize = object.optString("FileSize");

						ContentValues contentValues = new ContentValues();
						contentValues.put("chat_entry_id", chatEntryId);
						contentValues.put("grievance_id", grievanceId);
						contentValues.put("employee_id", employeeId);
						contentValues.put("admin_id", adminId);
						contentValues.put("chat_content_type", chatContentType);
						contentValues.put("chat_content", chatContent);
						contentValues.put("is_delivered", isDelivered);
						contentValues.put("is_read", isRead);
						contentValues.put("chat_timestamp", timestamp);
						contentValues.put("chat_customtimezonetimestamp", customTimestamp);
						contentValues.put("thumbnail_url", thumbnailURL);
						// The local thumbnail path is derived from the file name at the end of the
						// thumbnail URL. Only the path is recorded here; nothing is downloaded.
						contentValues.put("thumbnail_path", AppUtils2
								.getLocalFilePath(0, true, AppUtils2.getFileName(thumbnailURL)));
						contentValues.put("file_id", fileID);
						contentValues.put("file_size", fileSize);

						// Content types 1 to 7 map to image, video, audio, pdf, doc, xls and ppt.
						// For these types chat_content holds the remote URL, and file_path records
						// where a download of that file is stored. Any other type gets no
						// file_path.
						if(chatContentType.equals("1")){
							String fileName = AppUtils2.getLocalFilePath(AppUtils2.getFileType("image"), false, AppUtils2.getFileName(chatContent));
							contentValues.put("file_path", fileName);
						}else if(chatContentType.equals("2")){
							String fileName = AppUtils2.getLocalFilePath(AppUtils2.getFileType("video"), false, AppUtils2.getFileName(chatContent));
							contentValues.put("file_path", fileName);
						}else if(chatContentType.equals("3")){
							String fileName = AppUtils2.getLocalFilePath(AppUtils2.getFileType("audio"), false, AppUtils2.getFileName(chatContent));
							contentValues.put("file_path", fileName);
						}else if(chatContentType.equals("4")){
							String fileName = AppUtils2.getLocalFilePath(AppUtils2.getFileType("pdf"), false, AppUtils2.getFileName(chatContent));
							contentValues.put("file_path", fileName);
						}else if(chatContentType.equals("5")){
							String fileName = AppUtils2.getLocalFilePath(AppUtils2.getFileType("doc"), false, AppUtils2.getFileName(chatContent));
							contentValues.put("file_path", fileName);
						}else if(chatContentType.equals("6")){
							String fileName = AppUtils2.getLocalFilePath(AppUtils2.getFileType("xls"), false, AppUtils2.getFileName(chatContent));
							contentValues.put("file_path", fileName);
						}else if(chatContentType.equals("7")){
							String fileName = AppUtils2.getLocalFilePath(AppUtils2.getFileType("ppt"), false, AppUtils2.getFileName(chatContent));
							contentValues.put("file_path", fileName);
						}

						getContentResolver().insert(GrievanceChatContract.CONTENT_URI, contentValues);
					}
					// Started only after every insert, so that the first cursor already holds the
					// fetched rows. Later calls reuse the same loader id.
					startChatLoader();
				} else {
					AppUtils.showToast(this, "No chat history to show");
				}
			} else {
				startChatLoader();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Online, the selected path is uploaded as multipart data on a background thread. A progress
	 * dialog is shown, and handleUploadResponse dismisses it. Offline, each selected path is
	 * written to the offline sync table as a pending request with the same payload string, and the
	 * offline sync service is started. An empty list sends nothing.
	 */
	private void uploadSelectedFiles() {
		try {
			if (!selectedFiles.isEmpty()) {
				if (AppUtils2.isNetworkAvailable()) {
					// The dialog is created once and reused for later uploads.
					if (progressDialog == null) {
						progressDialog = new LoadingDialog(this);
						progressDialog.setMessage(getString(R.string.grievance_sending));
					}
					progressDialog.show();

					// The payload is a list of key,value pairs separated by semicolons, which
					// postMultipart splits apart again. For that reason no key or value may
					// contain ';' or ','.
					String data = "GrievanceID," + ticketId + ";EmployeeID," +
							ApplicationLoader.getInstance().getPreferences().getUserId() +
							";FileType," + "image" + ";File," + selectedFiles.get(0);

					// On Honeycomb and later the task runs on the thread pool executor, so it does
					// not queue behind other AsyncTasks on the serial executor.
					if (AppUtils.isHoneycombOrAbove()) {
						new ChatFileUploadTask(data, "https://app.example/api/grievance/upload-file").executeOnExecutor
								(AsyncTask.THREAD_POOL_EXECUTOR, (String) null, (String) null, (String) null);
					} else {
						new ChatFileUploadTask(data, "https://app.example/api/grievance/upload-file").execute();
					}
				} else {
					for (String str : selectedFiles) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("_offline_sync_flag", 0);
						contentValues.put("_offline_sync_request_type", 4);
						// Each queued row holds the target URL and the same payload format the
						// online path would send, so it can be replayed later.
						contentValues.put("_offline_sync_url", "https://app.example/api/grievance/upload-file");
						contentValues.put("_offline_sync_json", "GrievanceID," + ticketId + ";EmployeeID," +
								ApplicationLoader.getInstance().getPreferences().getUserId() +
								";FileType," + "image"+ ";File," + str);

						getContentResolver().insert(OfflineSyncContract.CONTENT_URI, contentValues);
					}

					AppUtils2.startOfflineSync(this, 107);
					ApplicationLoader.getInstance().getPreferences().setOfflineSyncPending(false);
				}
			}
			// Cleared even when nothing was sent, so that the next pick starts from an empty list.
			selectedFiles.clear();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Posts the trimmed input as JSON together with the ticket id and user id. On success the
	 * input is cleared and the whole conversation is re-fetched, so the new message appears from
	 * the server's copy. A failure response shows its "message" field. The send button is enabled
	 * only while the trimmed text is non-empty.
	 */
	private void sendMessage() {
		try {
			if (AppUtils2.isNetworkAvailable()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("GrievanceID", ticketId);
				jsonObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences()
						.getUserId());
				jsonObject.put("Message", messageInput.getText().toString().trim());

				ApiTask apiTask = new ApiTask(this, true, getString(R.string.grievance_chat_loading),
						jsonObject, "https://app.example/api/grievance/chat/create", 1, TAG);
				apiTask.setCallback(new ApiTask.ApiCallback() {
					@Override
					public void onResponse(String response) {

						try{
							if (AppUtils2.isSuccessResponse(response)) {
								messageInput.setText("");

								loadChats();
							} else {
								JSONObject jsonObject = new JSONObject(response);
								String message = jsonObject.optString("message");
								AppUtils.showToast(GrievanceChatActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
				apiTask.execute();
			} else {
				AppUtils.showToast(this, getString(R.string.error_empty_input));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setClickListeners() {
		try {
			// The back button finishes the activity and then applies the back transition
			// animation.
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
					AppUtils.applyBackTransition(GrievanceChatActivity.this);
				}
			});
			// Opens the source menu only when every permission is already held. Otherwise
			// hasStoragePermissions requests the missing one, and onRequestPermissionsResult
			// clicks this button again once it is granted.
			attachButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(hasStoragePermissions()){
						showAttachmentDialogAction();
					}
				}
			});
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendMessage();
				}
			});
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Runs for each cursor the loader delivers. It builds a new adapter and layout manager every
	 * time instead of swapping the cursor. It then scrolls to the last row, which is the newest
	 * because the query sorts by ascending timestamp, and refreshes the status header from that
	 * row. The click listener is attached to each new adapter, so it has to be assigned here.
	 */
	private void bindChatCursor(Cursor cursor) {
		try {
			chatAdapter = new GrievanceChatAdapter(this, cursor);
			chatRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
			chatRecyclerView.setAdapter(chatAdapter);
			// An empty ticket has no last position to scroll to and no last row to read.
			if (cursor!=null && cursor.getCount() > 0) {
				chatRecyclerView.scrollToPosition(cursor.getCount() - 1);
			}

			try {
				if(cursor!=null && cursor.getCount() > 0) {
					// Reads the newest timestamp from the last row, then moves the cursor back to
					// the first row before the adapter is used.
					cursor.moveToLast();
					int timePos = cursor.getColumnIndex("chat_timestamp");
					// The inner try keeps a failure while reading the timestamp from skipping the
					// listener setup below.
					lastReplyTime = String.valueOf(cursor.getLong(timePos));
					updateStatusHeader();
					cursor.moveToFirst();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The document, audio, pdf and contact handlers open the file when it already exists
			// at file_path. Otherwise they download it to that path and open it once the download
			// succeeds. The video, image and file handlers start a full-screen activity with the
			// remote link and local path.
			chatAdapter.listener = new GrievanceChatAdapter.OnChatActionListener() {
				@Override
				public void onDocumentClick(GrievanceChat grievanceChat, int position) {

					final String fileurl = grievanceChat.getContent();
					final String filePath = grievanceChat.getFilePath();
					final String fileSize = grievanceChat.getFileSize();

					final int type = 5;

					Logger.debug(TAG, "fileurl " + fileurl);
					Logger.debug(TAG, "filePath " + filePath);
					Logger.debug(TAG, "fileSize " + fileSize);

					if(isFileAvailable(filePath)) {
						openFileViewerAction(5, fileurl, filePath, fileSize);
					} else {
						downloadFile(type, fileurl, filePath, fileSize);
					}

				}

				@Override
				public void onVideoClick(GrievanceChat grievanceChat, int position) {
					Intent i = new Intent(GrievanceChatActivity.this, AudioFullScreenActivity.class);

					final String fileurl = grievanceChat.getContent();
					final String filePath = grievanceChat.getFilePath();
					final String fileSize = grievanceChat.getFileSize();

					Logger.debug(TAG, "fileurl " + fileurl);
					Logger.debug(TAG, "filePath " + filePath);
					Logger.debug(TAG, "fileSize " + fileSize);

					i.putExtra("position", 0);
					i.putExtra("moduleId", moduleId);
					i.putExtra("id", "0");
					i.putExtra("fileid", "0");
					i.putExtra("path", filePath);
					i.putExtra("filelink", fileurl);
					i.putExtra("filesize", fileSize);
					i.putExtra("ishideseekbar", false);
					i.putExtra("resume_functionality", false);
					startActivity(i);
				}

				@Override
				public void onFileClick(GrievanceChat grievanceChat, int position) {
					Intent i = new Intent(GrievanceChatActivity.this, ImageFullScreenActivity.class);

					final String fileurl = grievanceChat.getContent();
					final String filePath = grievanceChat.getFilePath();
					final String fileSize = grievanceChat.getFileSize();

					Logger.debug(TAG, "fileurl " + fileurl);
					Logger.debug(TAG, "filePath " + filePath);
					Logger.debug(TAG, "fileSize " + fileSize);

					// The image viewer takes a list of FileInfo, so a one-item list with file id
					// "0" is built from this chat row.
					FileInfo fileInfo = new FileInfo();
					fileInfo.setFileID("0");
					fileInfo.setSize(fileSize);
					fileInfo.setRemoteURLPath(filePath);
					fileInfo.setRemoteURL(fileurl);
					fileInfo.setIsRead("true");

					ArrayList<FileInfo> addAL = new ArrayList<>();
					addAL.add(fileInfo);

					i.putExtra("position", 0);
					i.putExtra("moduleId", moduleId);
					i.putExtra("id", "0");
					i.putExtra("object",addAL);
					i.putExtra("resume_functionality", false);
					startActivity(i);
				}

				@Override
				public void onAudioClick(GrievanceChat grievanceChat, int position) {
					final String fileurl = grievanceChat.getContent();
					final String filePath = grievanceChat.getFilePath();
					final String fileSize = grievanceChat.getFileSize();

					final int type = 4;

					Logger.debug(TAG, "fileurl " + fileurl);
					Logger.debug(TAG, "filePath " + filePath);
					Logger.debug(TAG, "fileSize " + fileSize);

					if(isFileAvailable(filePath)) {
						openFileViewerAction(4, fileurl, filePath, fileSize);
					} else {
						downloadFile(type, fileurl, filePath, fileSize);
					}
				}

				@Override
				public void onImageClick(GrievanceChat grievanceChat, int position) {
					Intent i = new Intent(GrievanceChatActivity.this, VideoFullScreenActivity.class);

					final String fileurl = grievanceChat.getContent();
					final String filePath = grievanceChat.getFilePath();
					final String fileSize = grievanceChat.getFileSize();

					Logger.debug(TAG, "fileurl " + fileurl);
					Logger.debug(TAG, "filePath " + filePath);
					Logger.debug(TAG, "fileSize " + fileSize);

					i.putExtra("position", 0);
					i.putExtra("moduleId", moduleId);
					i.putExtra("id", "0");
					i.putExtra("fileid", "0");
					i.putExtra("path", filePath);
					i.putExtra("filelink", fileurl);
					i.putExtra("filesize", fileSize);
					i.putExtra("ishideseekbar", false);
					i.putExtra("resume_functionality", false);
					startActivity(i);
				}

				@Override
				public void onPdfClick(GrievanceChat grievanceChat, int position) {
					final String fileurl = grievanceChat.getContent();
					final String filePath = grievanceChat.getFilePath();
					final String fileSize = grievanceChat.getFileSize();

					final int type = 6;

					Logger.debug(TAG, "fileurl " + fileurl);
					Logger.debug(TAG, "filePath " + filePath);
					Logger.debug(TAG, "fileSize " + fileSize);

					if(isFileAvailable(filePath)) {
						openFileViewerAction(6, fileurl, filePath, fileSize);
					} else {
						downloadFile(type, fileurl, filePath, fileSize);
					}
				}

				@Override
				public void onContactClick(GrievanceChat grievanceChat, int position) {
					final String fileurl = grievanceChat.getContent();
					final String filePath = grievanceChat.getFilePath();
					final String fileSize = grievanceChat.getFileSize();

					final int type = 3;

					Logger.debug(TAG, "fileurl " + fileurl);
					Logger.debug(TAG, "filePath " + filePath);
					Logger.debug(TAG, "fileSize " + fileSize);

					if(isFileAvailable(filePath)) {
						openFileViewerAction(3, fileurl, filePath, fileSize);
					} else {
						downloadFile(type, fileurl, filePath, fileSize);
					}
				}
			};
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Shows the status bar only when both the status and the last reply time are known. A status
	 * of "close" or "closed", in any letter case, hides the input row and shows the closed notice.
	 * Any other status, or none, keeps input available.
	 */
	private void updateStatusHeader() {
		try {
			if (!TextUtils.isEmpty(chatStatus) && !TextUtils.isEmpty(lastReplyTime)) {
				statusText.setText(getString(R.string.grievance_status_label) + " " + chatStatus
						.toUpperCase());
				// lastReplyTime must parse as a long. A non-numeric value throws here, after the
				// status text is set, and is caught, leaving all three views' visibility
				// unchanged.
				lastReplyText.setText("Last Reply : " + AppUtils2.formatDateTime(Long.parseLong
						(lastReplyTime)));
				statusContainer.setVisibility(View.VISIBLE);
				if(chatStatus.equalsIgnoreCase("close") || chatStatus.equalsIgnoreCase("closed")){
					inputContainer.setVisibility(View.GONE);
					closedText.setVisibility(View.VISIBLE);
				} else {
					inputContainer.setVisibility(View.VISIBLE);
					closedText.setVisibility(View.GONE);
				}
			} else{
				statusContainer.setVisibility(View.GONE);
				inputContainer.setVisibility(View.VISIBLE);
				closedText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread once the upload task finishes. An empty response is not reported;
	 * postMultipart returns one when no file existed, when the status was not 200, or when the
	 * request failed. Only a non-empty, non-success response shows the server message. The dialog
	 * is then dismissed and the conversation re-fetched, so an uploaded file shows up.
	 */
	private void handleUploadResponse(String response) {
		try {
			if (!TextUtils.isEmpty(response)) {
				if (!AppUtils2.isSuccessResponse(response)) {
					AppUtils.showMessage(this, AppUtils2.getResponseMessage(response));
				}
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			loadChats();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Loader 1101 selects this ticket's chat rows, oldest first. Because the instance is cached in
	 * chatLoader, its selection argument is the ticketId in effect when it was first created. Any
	 * other id, or an exception while creating it, returns null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		switch (loaderId) {
			case 1101:
				try {
					if (chatLoader == null) {
						chatLoader = new CursorLoader(this,
								GrievanceChatContract.CONTENT_URI,
								null, "grievance_id = ?",
								new String[] {ticketId},
								"chat_timestamp ASC");
					}
					return chatLoader;
				} catch (Exception e) {
					Logger.error(TAG, e);
				}
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		try {
			// Only loader 1101 is bound. The adapter reads directly from the delivered cursor.
			if (loader.getId() == 1101) {
				bindChatCursor(cursor);
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	/**
	 * Any earlier attachment dialog is dismissed before a new one is shown, so only one is open at
	 * a time. The new fragment builds its menu through buildAttachmentMenu when it creates its
	 * dialog.
	 */
	private void showAttachmentDialogAction() {
		try {
			if (!isAttaching) {
				if (attachmentDialog != null) {
					attachmentDialog.dismiss();
				}
				attachmentDialog = null;

				ShareDialog attachmentMenuDialog = null;

				if (attachmentMenuDialog == null) {
					attachmentDialog = new AttachmentDialogFragment(GrievanceChatActivity.this);
				}

				attachmentDialog.show(getFragmentManager(), "dialog");
				isAttaching = false;
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Copies the newest message's content and timestamp onto this ticket's row in the grievance
	 * table. The query sorts by descending timestamp and reads the first row, which is the latest
	 * message. loadChats calls this after a successful fetch.
	 */
	private void updateChatSummary() {
		try {
			Cursor cursor = getContentResolver().query(GrievanceChatContract.CONTENT_URI, new String[]
					{
							"chat_content",
							"chat_content_type",
							"chat_timestamp"},
					"grievance_id = ?",
					new String[] {ticketId},
					"chat_timestamp DESC");
			if (cursor != null) {
				cursor.moveToFirst();
				String chatText = cursor.getString(0);
				String chatTime = cursor.getString(2);
				cursor.close();
				ContentValues cv = new ContentValues();
				cv.put("grievance_title", chatText);
				cv.put("chat_timestamp", chatTime);
				getContentResolver().update(GrievanceContract.CONTENT_URI, cv,
						"greivance_id = ?",
						new String[] {ticketId});
			}

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Runs postMultipart off the main thread and hands its response string to handleUploadResponse
	 * on the main thread. The payload is fixed in the constructor, and the arguments given to
	 * execute are not read.
	 */
	class ChatFileUploadTask extends AsyncTask<String, Void, Void> {

		String response, payload;

		public ChatFileUploadTask(String data, String url) {
			payload = data;
		}

		@Override
		protected Void doInBackground(String... params) {
			response = postMultipart(payload, "https://app.example/api/grievance/upload-file");

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			handleUploadResponse(response);
		}
	}

	/**
	 * Builds a multipart POST with auth headers. It adds the access token, email and user id as
	 * text parts, then each pair from postString; the "File" key becomes a file part. For example,
	 * "GrievanceID,12;EmployeeID,7;FileType,image;File,/sdcard/a.jpg" adds three more text parts
	 * and one file part. When no listed file exists on disk, the request is not sent.
	 */
	private String postMultipart(String postString, String url) {
		String resp = "";
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Only the connection timeout is set, in milliseconds, so 700000 is 700 seconds. Reads
			// use the client's default timeout.
			int timeoutConnection = 700000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("Authorization", "Bearer "
					+ ApplicationLoader.getInstance().getPreferences().getAuthToken());
			httpPost.addHeader("ApplicationID", "com.example.app");
			httpPost.addHeader("ApplicationVersion", "1.0.5");
			httpPost.addHeader("Platform", "Android");

			MultipartEntity mEntity = new MultipartEntity();

			try {
				mEntity.addPart("accessToken", new StringBody(ApplicationLoader
						.getInstance().getPreferences().getAccessToken()));
				mEntity.addPart("EmployeeEmailAddress", new StringBody
						(ApplicationLoader.getInstance().getPreferences().getUserEmailAddress()));
				mEntity.addPart("EmployeeID", new StringBody(ApplicationLoader
						.getInstance().getPreferences().getUserId()));

				// stays true until at least one existing file has been attached
				boolean isNoFile = true;

				String[] jsonPairs = postString.split(";");
				for (int i = 0; i < jsonPairs.length; i++) {
					// Each pair must hold exactly one comma. A pair with no comma throws; that is
					// caught below and the method returns an empty string. Any text after a second
					// comma is dropped.
					String[] keyWithValue = jsonPairs[i].split(",");

					if (keyWithValue[0].equalsIgnoreCase("File")) {
						String filePath = keyWithValue[1];
						if (!TextUtils.isEmpty(filePath)) {
							File file = new File(filePath);
							if(file.exists()) {
								isNoFile = false;
								mEntity.addPart(keyWithValue[0], new FileBody(file));
							}
						}
					} else {
						mEntity.addPart(keyWithValue[0], new StringBody(keyWithValue[1]));
					}
				}

				// Returns an empty string instead of posting a request that has only text parts,
				// for example when the picked file was deleted before the task ran.
				if (isNoFile) {
					return "";
				}
				httpPost.setEntity(mEntity);

				HttpResponse response = client.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				final int statusCode = response.getStatusLine().getStatusCode();

				// Only a 200 response body is returned. Any other status, or any exception, leaves
				// resp empty, so callers cannot tell these cases apart.
				if (statusCode == HttpStatus.SC_OK) {
					resp = EntityUtils.toString(resEntity);
				}
			} catch (ClientProtocolException e) {
				Logger.error(TAG, e);
			} catch (IOException e) {
				Logger.error(TAG, e);
			} catch (Exception e) {
				Logger.error(TAG, e);
			}
			// Logged after every send attempt, but not after the early return for a missing file.
			Logger.debug(TAG, "Request:: " + postString + " Response:: " + resp);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return resp;
	}

	// this method initializes the ui components
	private void initViews() {
		try {
			chatRecyclerView = (RecyclerView) findViewById(R.id.chats);
			attachButton = (AppCompatImageView) findViewById(R.id.attachment);
			sendButton = (AppCompatImageView) findViewById(R.id.send);
			messageInput = (AppCompatEditText) findViewById(R.id.message);
			statusContainer = (LinearLayout) findViewById(R.id.status_container);
			statusText = (AppCompatTextView) findViewById(R.id.status);
			lastReplyText = (AppCompatTextView) findViewById(R.id.reply_time);
			inputContainer = (LinearLayout) findViewById(R.id.input_container);
			closedText = (AppCompatTextView) findViewById(R.id.status_text);
			AppUtils2.applyTypeface(closedText);

			// Run before any cursor arrives, so the header reflects the extras until the first
			// cursor supplies a newer reply time.
			updateStatusHeader();

			// Created here, so the list exists before any activity result or recording callback
			// adds to it.
			selectedFiles = new ArrayList<>();

			messageInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Enable / Disable submit button
					setSendEnabledState(!TextUtils.isEmpty(s.toString().trim()));
				}
			});

			// Starts disabled because the input is empty. The watcher above then enables it only
			// for non-blank text, so input of only spaces keeps it disabled.
			setSendEnabledState(false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	// this method starts the cursor loader for chat conversation
	private void startChatLoader() {
		// initLoader reuses an existing loader with id 1101 instead of recreating it. Only the
		// first call creates it, and the CursorLoader's own content observer delivers later
		// changes to the rows.
		getSupportLoaderManager().initLoader(1101, null, GrievanceChatActivity
				.this);
	}

	// this method loads the chat from the server
	private void loadChats() {
		try {
			// Each call fetches the ticket's whole conversation again, behind a loading dialog.
			String url = "https://app.example/api/grievance/chats/" + ticketId;
			ApiTask apiTask = new ApiTask(this, true, getString(R.string.loading_please_wait),
					null, url, 0, TAG);

			apiTask.setCallback(new ApiTask.ApiCallback() {
				public void onResponse(String response) {

					// On success the rows are parsed and stored, the loader is started, and the
					// grievance row is updated with the newest message. On failure the loader
					// still starts, so stored rows show, and the server's "Message" field is shown
					// as a toast.
					if (AppUtils2.isSuccessResponse(response)) {
						parseChatHistory(response);
						startChatLoader();
						updateChatSummary();
					} else {
						try {
							startChatLoader();
							JSONObject jsonObject = new JSONObject(response);
							final String message = jsonObject.optString("Message");
							AppUtils.showToast(GrievanceChatActivity.this, message);
						} catch (JSONException e) {
							Logger.debug(TAG, e.getMessage());
						}
					}
				}
			});
			apiTask.execute();

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	// downloads the attachment and opens it once it is stored locally
	private void downloadFile(final int type, final String fileUrl, final String filePath, final String fileSize) {
		try {
			if (AppUtils2.isNetworkAvailable()) {
				DownloadTask downloadTask = new DownloadTask(this, false, false, fileUrl, filePath, type,
						Long.parseLong(fileSize), TAG);
				downloadTask.execute();
				downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
					@Override
					public void onDownloadComplete(boolean success) {
						if (success && isFileAvailable(filePath)) {
							openFileViewerAction(type, fileUrl, filePath, fileSize);
						} else {
							AppUtils.showToast(GrievanceChatActivity.this,
									getResources().getString(R.string.error_no_app_to_open));
						}
					}
				});
			} else {
				AppUtils.showToast(this, getResources().getString(R.string.error_no_app_to_open));
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	// this method toggles the enabled state for send button
	private void setSendEnabledState(boolean enabled) {
		try {
			sendButton.setEnabled(enabled);
			// The icon is tinted with the accent colour when enabled and the disabled colour
			// otherwise, so the state can be seen as well as enforced.
			sendButton.setColorFilter(enabled ? ContextCompat
					.getColor(this, R.color.app_accent) : ContextCompat.getColor(this, R.color.send_disabled));
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	// converts a byte count to megabytes, rounding to two decimals after each step
	private double bytesToMegabytes(long x) {
		long KILOBYTE = 1024;
		// Example: 5,242,880 bytes gives 5120.00 KB and then 5.00 MB. 1,500,000 bytes gives
		// 1464.84 KB and then 1.43 MB. Locale.ENGLISH keeps '.' as the decimal separator, so
		// parseDouble accepts the formatted string.
		double kbConvert = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", (double) x / KILOBYTE));
		double mbConvert = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", kbConvert / KILOBYTE));
		return mbConvert;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Codes 1111, 1121 and 1131 come from hasStoragePermissions. When the first requested
		// permission is granted, the attach button is clicked again. That repeats the checks,
		// which ask for the next missing permission or open the menu. Other request codes are
		// ignored here.
		if (requestCode == 1111 || requestCode == 1121 || requestCode == 1131){
			if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				attachButton.performClick();
			}
		}
	}

	/**
	 * Reads the ticket id, status, last reply time and module id. When no module id is given, the
	 * limits stay 0 and no size check is applied.
	 */
	private void readIntentExtras() {
		try {
			Intent intent = getIntent();
			ticketId = intent.getStringExtra("id");
			Bundle extras = intent.getExtras();
			if (extras != null) {
				if (extras.containsKey("statusChat")) {
					chatStatus = extras.getString("statusChat");
				}
				if (extras.containsKey("statusTime")) {
					lastReplyTime = extras.getString("statusTime");
				}
				if (extras.containsKey("moduleId")) {
					moduleId = extras.getString("moduleId");
					maxImageSizeMb = ApplicationLoader.getInstance().getPreferences().getImageUploadLimit
							(moduleId);
					maxVideoSizeMb = ApplicationLoader.getInstance().getPreferences().getVideoUploadLimit
							(moduleId);
					maxDocSizeMb = ApplicationLoader.getInstance().getPreferences().getDocumentUploadLimit
							(moduleId);
					maxAudioSizeMb = ApplicationLoader.getInstance().getPreferences().getAudioUploadLimit
							(moduleId);
				}
			}

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	// to grant the camera and external storage permission
	private void requestStoragePermissions() {
		try {
			// Both permissions are requested together when both are missing; otherwise only the
			// missing one is requested. Below Marshmallow, permissions are granted at install
			// time, so nothing is requested.
			if (AppUtils.isMarshmallowOrAbove()) {
				if ((ContextCompat.checkSelfPermission(this, Manifest.permission
						.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
						(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
								PackageManager.PERMISSION_GRANTED)) {
					ActivityCompat.requestPermissions(this,
							new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
									.permission.CAMERA},
							1234);
				} else if (ContextCompat.checkSelfPermission(this, Manifest.permission
						.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
							1234);
				} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
						PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[] {Manifest.permission.CAMERA},
							1234);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	// capture an image from the camera app
	private void captureImageAction() {
		try {
			// Without camera permission it requests the permission and returns. The user has to
			// choose capture again after granting it.
			if (AppUtils.isMarshmallowOrAbove()) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					requestStoragePermissions();
					return;
				}
			}

			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// createImageFile returns null when the album folder cannot be made. The exception
			// that follows is caught below and shown as a generic error.
			File photoFile = createImageFile();
			photoPath = photoFile.getAbsolutePath();
			// From Nougat on, a file Uri passed to another app throws, so a FileProvider content
			// Uri is used. Earlier versions take the plain file Uri.
			if (AppUtils.isNougatOrAbove()) {
				photoUri = FileProvider.getUriForFile(this,
						"com.example.app",
						photoFile);
			} else {
				photoUri = Uri.fromFile(photoFile);
			}
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(takePictureIntent, 2001);
			// Every source action dismisses the attachment menu after launching, so it assumes the
			// menu was shown first.
			attachmentDialog.dismiss();
			isAttaching = false;
		} catch (Exception e) {
			Logger.error(TAG, e);
			AppUtils.showMessage(this, getString(R.string.something_went_wrong));
		}
	}

	/**
	 * Turns a picker result into one local path and shows a message if it exceeds the matching
	 * per-module limit; otherwise it uploads the path. Request codes: 1001 picked image, 1002
	 * picked video, 3001 picked audio, 2002 recorded video, 2001 camera photo, 4001 file manager
	 * document. A cancelled result uploads nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(TAG, ">>>>>>>>>>>>>>>>>>>>> " + requestCode + "   >>>>>>>>>>>   " +
				resultCode + " " + ">>>>>>>>>> ");
		try {
			// Cleared first, so a rejected or cancelled pick never uploads a path left from an
			// earlier attempt.
			selectedFiles.clear();

			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 1001
						|| requestCode == 1002
						|| requestCode == 3001) {
					// The content Uri is resolved to a filesystem path, because both the
					// File-based size check and the multipart upload need a path.
					String realPath = AppUtils2.getFilePathFromUri(data.getData());

					String ext = realPath.substring(realPath.lastIndexOf(".")+1, realPath.length());

					if (!TextUtils.isEmpty(realPath)) {
						File file = new File(realPath);
						// Sizes are compared in rounded megabytes. With a 5 MB limit, a
						// 5,250,000-byte image gives 5.01 MB and is rejected, while 5,242,880
						// bytes gives exactly 5.00 and passes.
						if (file.length() > 0) {
							double calcFileSize = bytesToMegabytes(file.length());
							if (requestCode == 1001) {
								if(maxImageSizeMb>0 && calcFileSize>Double.valueOf(maxImageSizeMb)){
									AppUtils.showMessage(this, "Sorry, image size exceeds " +
											maxImageSizeMb + " MB");
									return;
								}
							} else if (requestCode == 1002) {
								if(maxVideoSizeMb>0 && calcFileSize>Double.valueOf(maxVideoSizeMb)){
									AppUtils.showMessage(this, "Sorry, video size exceeds " +
											maxVideoSizeMb + " MB");
									return;
								}
							} else if (requestCode == 3001) {
								if(maxAudioSizeMb>0 && calcFileSize>Double.valueOf(maxAudioSizeMb)){
									AppUtils.showMessage(this, "Sorry, audio size exceeds " +
											maxAudioSizeMb + " MB");
									return;
								}
							}

							selectedFiles.add(realPath);
						} else {
							AppUtils.showToast(this, getString(R.string.error_file_too_large));
						}
					}
				} else if (requestCode == 2002) {
					if (data != null) {
						String realPath = AppUtils2.getFilePathFromUri(data.getData());
						if (!TextUtils.isEmpty(realPath)) {
							double calcFileSize = bytesToMegabytes(new File(realPath).length());
							if(maxVideoSizeMb>0 && calcFileSize>Double.valueOf(maxVideoSizeMb)){
								AppUtils.showMessage(this, "Sorry, video size exceeds " +
										maxVideoSizeMb + " MB");
								return;
							}

							selectedFiles.add(realPath);
						}
					}
				} else if (requestCode == 2001) {
					String realPath = "";
					// On Nougat and later, photoUri is a FileProvider Uri, so the path saved when
					// the camera was launched is used instead of resolving the Uri.
					if (AppUtils.isNougatOrAbove()) {
						realPath = photoPath;
					} else {
						realPath = AppUtils2.getFilePathFromUri(photoUri);
					}
					Logger.debug(TAG, "mPicturePath" + realPath);
					if (!TextUtils.isEmpty(realPath)) {
						double calcFileSize = bytesToMegabytes(new File(realPath).length());
						if(maxImageSizeMb>0 && calcFileSize>Double.valueOf(maxImageSizeMb)){
							AppUtils.showMessage(this, "Sorry, image size exceeds " +
									maxImageSizeMb + " MB");
							return;
						}

						selectedFiles.add(realPath);
					}
				} else if(requestCode == 4001){

					String realPath = AppUtils2.getFilePathFromUri(data.getData());
					String ext = "";

					// When the returned Uri gives no path, the first entry of the file manager's
					// "SelectedFiles" list is used instead.
					if (TextUtils.isEmpty(realPath)) {
						ArrayList<String> listOfFiles = data.getExtras().getStringArrayList
								("SelectedFiles");
						realPath = listOfFiles.get(0);
					}

					ext = realPath.substring(realPath.lastIndexOf(".")+1, realPath.length());

					double calcFileSize = bytesToMegabytes(new File(realPath).length());
					if(maxDocSizeMb>0 && calcFileSize>Double.valueOf(maxDocSizeMb)){
						AppUtils.showMessage(this, "Sorry, document size exceeds " +
								maxDocSizeMb + " MB");
						return;
					}
					selectedFiles.add(realPath);
				}

				// Reached for every RESULT_OK code. With an empty list, uploadSelectedFiles sends
				// nothing.
				uploadSelectedFiles();
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Opens the gallery picker for images. The result arrives in onActivityResult as request 1001
	 * and is checked against the image limit.
	 */
	private void pickImage() {
		try {
			Intent pickPhoto = new Intent(Intent.ACTION_PICK);
			pickPhoto.setType("image/*");
			startActivityForResult(pickPhoto, 1001);
			attachmentDialog.dismiss();
			isAttaching = false;
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Starts video capture only when some app handles the intent; the menu is dismissed either
	 * way. The result arrives as request 2002.
	 */
	private void captureVideo() {
		try {
			Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			if (takeVideoIntent.resolveActivity(getPackageManager()) != null)
			{
				startActivityForResult(takeVideoIntent, 2002);
			}
			attachmentDialog.dismiss();
			isAttaching = false;
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Opens the gallery picker for videos. The result arrives as request 1002 and is checked
	 * against the video limit.
	 */
	private void pickVideo() {
		try {
			Intent pickVideo = new Intent(Intent.ACTION_PICK);
			pickVideo.setType("video/*");
			startActivityForResult(pickVideo, 1002);
			attachmentDialog.dismiss();
			isAttaching = false;
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Checks read storage first, then write storage and camera on Marshmallow and later. It
	 * requests the first missing permission with its own request code and returns false, so the
	 * menu opens only after a later click.
	 */
	private boolean hasStoragePermissions() {
		try {
			if ((ContextCompat.checkSelfPermission(this, Manifest.permission
					.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
					Build.VERSION.SDK_INT >= 16) {
				ActivityCompat.requestPermissions(this,
						new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE },
						1111);
				return false;
			}

			if (AppUtils.isMarshmallowOrAbove()) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission
						.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
							1121);
					return false;
				} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[] {Manifest.permission.CAMERA},
							1131);
					return false;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}

		return true;
	}

	// initialize toolbar
	private void initToolbar() {
		try {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			titleText = (AppCompatTextView) findViewById(R.id.title);
			backButton = (ImageView) findViewById(R.id.back);
			// ticketId is already set at this point, because readIntentExtras runs first in
			// onCreate.
			titleText.setText("Ticket: " + ticketId);
			setToolbar(toolbar);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Uses ACTION_GET_CONTENT for any audio type. The result arrives as request 3001 and is
	 * checked against the audio limit.
	 */
	private void pickAudio() {
		Intent audioIntent = new Intent();
		audioIntent.setType("audio/*");
		audioIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(audioIntent, 3001);

		attachmentDialog.dismiss();
		isAttaching = false;
	}

	/**
	 * Opens the in-app file manager for documents once write permission is held; otherwise it
	 * requests the permission and returns. The result arrives as request 4001.
	 */
	private void openFileManagerAction() {
		if (AppUtils.isMarshmallowOrAbove()) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission
					.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestStoragePermissions();
				return;
			}
		}

		Intent intent = new Intent(this, FileManagerActivity.class);
		startActivityForResult(intent, 4001);
		AppUtils.applyForwardTransition(this);
		attachmentDialog.dismiss();
		isAttaching = false;
	}

	/**
	 * Builds the attachment source dialog from a menu resource and relabels its seven items by
	 * position. When a limit is set, a size suffix is appended, for example a label followed by "
	 * (Max 5 MB)". Labels and handlers are bound by index, so the menu resource must keep seven
	 * items in the order used here.
	 */
	private ShareDialog buildAttachmentMenu(Bundle savedInstanceState) {
		ShareDialog.ActionMenuDialogBuilder helper = new ShareDialog.ActionMenuDialogBuilder(this);
		helper.setHeaderIcon(null);
		helper.setTitle("Choose Attachment Source");
		helper.setMenuRes(R.menu.menu_grievance_chat_attachment_source);

		ShareDialog menuDialog = helper.build();
		try {
			Menu menu = menuDialog.getMenu();

			String photoTxt = getResources().getString(R.string.attach_photo);
			String captureImageTxt = getResources().getString(R.string.attach_capture_image);
			if(maxImageSizeMb>0) {
				photoTxt = photoTxt + " (Max " + (int) maxImageSizeMb + " MB)";
				captureImageTxt = captureImageTxt + " (Max " + (int) maxImageSizeMb + " MB)";
			}

			SpannableString s = new SpannableString(photoTxt);
			SpannableString s1 = new SpannableString(captureImageTxt);

			String videoTxt = getResources().getString(R.string.attach_video);

			String captureVideoTxt = getResources().getString(R.string.attach_capture_video);

			if(maxVideoSizeMb>0) {
				videoTxt = videoTxt + " (Max " + (int)maxVideoSizeMb + " MB)";

				captureVideoTxt = captureVideoTxt + " (Max " + (int)maxVideoSizeMb + " MB)";
			}
			SpannableString s2 = new SpannableString(videoTxt);
			SpannableString s3 = new SpannableString(captureVideoTxt);

			String audioTxt = getResources().getString(R.string.attach_audio);
			String recordAudioTxt = getResources().getString(R.string.attach_record_audio);

			if(maxAudioSizeMb>0) {
				audioTxt = audioTxt + " (Max " + (int)maxAudioSizeMb + " MB)";

				recordAudioTxt = recordAudioTxt + " (Max " + (int)maxAudioSizeMb + " MB)";
			}

			SpannableString s4 = new SpannableString(audioTxt);
			SpannableString s5 = new SpannableString(recordAudioTxt);

			String docText = getResources().getString(R.string.attach_document);
			if(maxDocSizeMb>0) {
				docText = docText + " (Max " + (int)maxDocSizeMb + " MB)";
			}
			SpannableString s8 = new SpannableString(docText);

			// Each label gets a dark grey colour span over its whole text.
			s.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s.length(), 0);
			s1.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s1.length(), 0);
			s2.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s2.length(), 0);
			s3.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s3.length(), 0);
			s4.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s4.length(), 0);
			s5.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s5.length(), 0);
			s8.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s8.length(), 0);

			menu.getItem(0).setTitle(s);
			menu.getItem(1).setTitle(s1);
			menu.getItem(2).setTitle(s2);
			menu.getItem(3).setTitle(s3);
			menu.getItem(4).setTitle(s4);
			menu.getItem(5).setTitle(s5);
			menu.getItem(6).setTitle(s8);

			// The dialog can be closed by touching outside it or by swiping down, without choosing
			// a source.
			menuDialog.setCanceledOnTouchOutside(true);
			menuDialog.setCanceledOnSwipeDown(true);
			menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Logger.debug(TAG, "onDismiss() called.");
				}
			});

			// Returning true marks the click as handled, whether the action ran or a permission
			// request was made.
			menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (ContextCompat.checkSelfPermission(GrievanceChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						// onRequestPermissionsResult does not handle codes 1017 and 1014, so after
						// granting, the user has to tap the item again.
						ActivityCompat.requestPermissions(GrievanceChatActivity.this, new String[]{Manifest.permission.CAMERA}, 1017);
						return true;
					}

					captureImageAction();
					return true;
				}
			});

			menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (ContextCompat.checkSelfPermission(GrievanceChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(GrievanceChatActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1014);
						return true;
					}

					pickImage();
					return true;
				}
			});

			menu.getItem(2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (ContextCompat.checkSelfPermission(GrievanceChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(GrievanceChatActivity.this, new String[]{Manifest.permission.CAMERA}, 1017);
						return true;
					}

					captureVideo();
					return true;
				}
			});

			menu.getItem(3).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (ContextCompat.checkSelfPermission(GrievanceChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(GrievanceChatActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1014);
						return true;
					}

					pickVideo();
					return true;
				}
			});

			menu.getItem(4).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (ContextCompat.checkSelfPermission(GrievanceChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(GrievanceChatActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1014);
						return true;
					}

					showRecordAudioDialog();
					return true;
				}
			});

			menu.getItem(5).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (ContextCompat.checkSelfPermission(GrievanceChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(GrievanceChatActivity.this, new String[] {
								Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1014);
						return true;
					}
					pickAudio();
					return true;
				}
			});

			menu.getItem(6).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (ContextCompat.checkSelfPermission(GrievanceChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(GrievanceChatActivity.this, new String[] {
								Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1014);
						return true;
					}

					// The document item needs both write and read storage permission. Each missing
					// one is requested in turn, and the item has to be tapped again after each
					// grant.
					if (ContextCompat.checkSelfPermission(GrievanceChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(GrievanceChatActivity.this, new String[] {
								Manifest.permission.READ_EXTERNAL_STORAGE}, 1014);
						return true;
					}
					openFileManagerAction();
					return true;
				}
			});
		} catch (Exception e) {
			Logger.error(TAG, e);
		}

		return menuDialog;
	}

	/**
	 * Replaces any earlier recorder dialog with a new one and routes its recorded path to
	 * onRecordedFile. It then closes the attachment menu.
	 */
	private void showRecordAudioDialog(){
		final DialogFragment recordDialogFragment = recordDialog;
		if(recordDialogFragment!=null){
			recordDialogFragment.isVisible();
			recordDialog.dismiss();
			recordDialog = null;

		}

		recordDialog = AudioRecorderDialog.newInstance("Record Audio");
		recordDialog.setHint("Press for record");
		recordDialog.show(getFragmentManager(), "TAG");
		recordDialog.setRecordListener("ATTACH",
				(filePath) -> onRecordedFile(filePath));
		attachmentDialog.dismiss();
		isAttaching = false;
	}

	/**
	 * Checks a recorded audio file against the audio limit and uploads it. An empty path or a
	 * zero-length file is dropped without a message. recordDialog is cleared because the recording
	 * has finished.
	 */
	private void handleSelectedFile(String file) {
		try{
			selectedFiles.clear();
			recordDialog = null;
			if (!TextUtils.isEmpty(file)) {
				File audioFile = new File(file);
				if (audioFile.length() > 0) {
					double calcFileSize = bytesToMegabytes(audioFile.length());
					if(maxAudioSizeMb>0 && calcFileSize>Double.valueOf(maxAudioSizeMb)) {
						AppUtils.showMessage(this, "Sorry, audio size exceeds " + maxAudioSizeMb + " MB");
						return;
					}

					selectedFiles.add(file);
					uploadSelectedFiles();
				}
			}
		}catch (Exception e){
			Logger.error(TAG, e);
		}
	}

	/**
	 * Holds the activity passed to its constructor, or the attached activity after recreation,
	 * and lets that activity build the menu dialog.
	 */
	public static class AttachmentDialogFragment extends DialogFragment {

		private GrievanceChatActivity host;

		/**
		 * Fragments need a public no-argument constructor so the system can recreate them. In that
		 * case host is null and is filled in by onCreateDialog.
		 */
		public AttachmentDialogFragment() {
		}

		public AttachmentDialogFragment(GrievanceChatActivity grievanceChatActivity) {
			host = grievanceChatActivity;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// After recreation, the host comes from getActivity, and the activity's
			// attachmentDialog is pointed back at this fragment so that the source actions dismiss
			// the dialog actually shown.
			if (host == null) {
				host = (GrievanceChatActivity) getActivity();
				host.attachmentDialog = this;
			}
			// The dialog returned is the ShareDialog built by the activity, so its labels reflect
			// the activity's current limit fields.
			return host.buildAttachmentMenu(savedInstanceState);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
		}
	}
}
