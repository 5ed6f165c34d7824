/*
 * Buffers tag-view events in a static JSON array and stores the whole buffer as one offline-sync
 * row for the bulk-statistics URL. On its first call, getInstance creates the singleton and
 * reloads the buffer from that row. saveDataForReporting appends an event and gives a snapshot to
 * a background task that inserts or updates the row. syncOfflineReport empties the in-memory
 * buffer and then calls AppUtils2.sync. The buffer is static, so every caller shares it.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.application.utils.ApplicationLoader;

import unnamed.AppUtils2;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.OfflineSyncContract;

public class TagReporting {

	private static final String TAG = TagReporting.class.getSimpleName();

	private static TagReporting tagInstance = null;

	/**
	 * Starts empty, is replaced by the stored row on the first getInstance call, and is reset by
	 * syncOfflineReport.
	 */
	private static JsonArray jsonTagArray = new JsonArray();

	/**
	 * Only the first call queries the provider; later calls return the existing instance without
	 * rereading the row.
	 */
	public static TagReporting getInstance() {

		if (tagInstance == null) {

			tagInstance = new TagReporting();

			Cursor cur = ApplicationLoader.getAppContext().getContentResolver().query(
					OfflineSyncContract.CONTENT_URI, null,
					"_offline_sync_url=?",
					new String[] { "https://app.example/api/tag/bulk-statistics" }, null);

			if (cur != null && cur.getCount() > 0) {

				if (cur != null && cur.getCount() > 0) {
					cur.moveToFirst();
					String data;
					data = cur.getString(cur
							.getColumnIndex("_offline_sync_json"));
					// A null or empty stored value is treated as "[]", so parsing yields an empty
					// array.
					data = TextUtils.isEmpty(data) ? "[]" : data;

					JsonParser jsonParser = new JsonParser();
					jsonTagArray = jsonParser.parse(data).getAsJsonArray();
				}
			}
			if (cur != null) {
				cur.close();
			}
		}

		return tagInstance;
	}

	/**
	 * Only the in-memory buffer is reset here, so events saved after this call start a new array;
	 * the stored row is left for AppUtils2.sync, which gets the caller's lock flag.
	 */
	public static void syncOfflineReport(Context context, boolean enableLock) {
		 jsonTagArray = new JsonArray();
	
		AppUtils2.sync(context, enableLock, 200);
	}

	/**
	 * Adds one event with action value "1", the current user's employee id from preferences and
	 * the view action from Actions. Errors are only logged, and the event may already be in the
	 * buffer when one occurs.
	 */
	public void saveDataForReporting(String moduleId, String tagId) {

		try {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("ModuleID",moduleId);
			jsonObject.addProperty("TagID",tagId);
			jsonObject.addProperty("EmployeeID",ApplicationLoader.getInstance().getPreferences().getUserId());
			jsonObject.addProperty("ActionID",Actions.getInstance().getView());
			jsonObject.addProperty("ActionValue","1");
		
			jsonTagArray.add(jsonObject);
			// The task is given a copy of the array taken now, so it writes out the events saved
			// up to this call.
			new AsyncTaskInsert(new JsonParser().parse(jsonTagArray.toString()).getAsJsonArray()).execute();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}

	}

	/**
	 * Writes one buffer snapshot to the offline-sync provider off the main thread.
	 */
	public class AsyncTaskInsert extends AsyncTask<Void, Void, Void> {
		private JsonArray jsonTagArraySnap = null;

		public AsyncTaskInsert(JsonArray jsonTagArraySnap) {
			this.jsonTagArraySnap = jsonTagArraySnap;
		}

		@Override
		public Void doInBackground(Void... arg0) {

			ContentResolver localContentResolver = ApplicationLoader.getInstance()
					.getContentResolver();

			Cursor cur = localContentResolver.query(
					OfflineSyncContract.CONTENT_URI, null,
					"_offline_sync_url=?",
					new String[] { "https://app.example/api/tag/bulk-statistics" }, null);

			// The existence check picks insert or update, so a new row is added only when none
			// exists for this URL; otherwise the matching rows get the new JSON.
			boolean hasRows = false;

			if (cur != null && cur.getCount() > 0) {
				hasRows = true;
			}
			if (cur != null) {
				cur.close();
			}

			if (jsonTagArraySnap != null) {
				ContentValues localContentValues = new ContentValues();
				localContentValues.put(
						"_offline_sync_flag", 0);

				localContentValues
						.put("_offline_sync_request_type", 1);
				localContentValues
						.put("_offline_sync_url",
								"https://app.example/api/tag/bulk-statistics");
				// The full snapshot replaces any earlier JSON, so the row always holds every event
				// buffered up to the save that started this task.
				localContentValues.put(
						"_offline_sync_json",
						jsonTagArraySnap.toString());
				if (!hasRows) {
					localContentResolver.insert(
							OfflineSyncContract.CONTENT_URI,
							localContentValues);
				} else {
					localContentResolver
							.update(OfflineSyncContract.CONTENT_URI,
									localContentValues,
									"_offline_sync_url=?",
									new String[] { "https://app.example/api/tag/bulk-statistics" });

				}
			}

			// Drops the snapshot reference once it has been written.
			jsonTagArraySnap = null;
			return null;
		}
	}
}
