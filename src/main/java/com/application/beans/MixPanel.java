/*
 * Sends analytics events to Firebase Analytics through one shared instance. getInstance sets up
 * the Firebase client once, tagging it with the current user id and fixed application properties.
 * Each logging method then builds a Bundle of only the non-empty values it was given, adds device
 * model, version, the current user id and a millisecond timestamp, and logs it under one event
 * name. screenVisitedDetails maps a numeric source code to a readable source and delegates to
 * screenVisited.
 */
package com.application.beans;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.application.utils.ApplicationLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import unnamed.AppUtils2;
import unnamed.Logger;

public class MixPanel {
	private static final String TAG = MixPanel.class.getSimpleName();

	/**
	 * Both statics are set together in getInstance and never cleared; a null mFirebaseAnalytics
	 * means setup has not happened yet.
	 */
	private static MixPanel mixPanel;
	private static FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Setup runs only while the client is null, so the id passed to setUserId is the one stored at
	 * the first call. Later events still read the current id into their EmployeeID parameter.
	 */
	public static MixPanel getInstance() {
		if (mFirebaseAnalytics == null) {
			String empID = ApplicationLoader.getInstance().getPreferences().getUserId();
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationLoader.getInstance());
			mFirebaseAnalytics.setUserId(empID);
			mFirebaseAnalytics.setUserProperty("EmployeeID", empID);
			mFirebaseAnalytics.setUserProperty("ApplicationID", "com.example.app");
			mFirebaseAnalytics.setUserProperty("ApplicationVersion", "1.0.5");
			mixPanel = new MixPanel();
		}
		return mixPanel;
	}

	public void actionPerformed(String action, String source, String fileNames, String tagName, String fileName,
			String fileID, String type, String duration, String attemptNumber, String attemptLimit,
			String scorePercentage, String comment, String broadcastTitle, String moduleName, String keyword) {

		// Passes null for bannerURL and tagSelected, so those two keys are left out of the event.
		actionPerformed(action, source, fileNames, tagName, fileName, fileID, type, duration, attemptNumber,
				attemptLimit, scorePercentage, comment, broadcastTitle, moduleName, keyword, null, null);
	}

	public void actionPerformed(String action, String source, String fileNames, String tagName, String fileName,
			String fileID, String type, String duration, String attemptNumber, String attemptLimit,
			String scorePercentage, String comment, String broadcastTitle, String moduleName, String keyword,
			String bannerURL, String tagSelected) {

		// Without a set-up client, nothing is logged and no error is raised.
		if (mFirebaseAnalytics == null)
			return;

		Bundle params = new Bundle();

		// Each optional key is added only when its value is neither null nor "", so an empty
		// argument leaves the key out instead of sending a blank.
		if (!TextUtils.isEmpty(action)) {
			params.putString("Action", action);
		}

		if (!TextUtils.isEmpty(broadcastTitle)) {
			params.putString("BroadcastTitle", broadcastTitle);
		}

		if (!TextUtils.isEmpty(moduleName)) {
			params.putString("ModuleName", moduleName);
		}

		// Other Fields
		if (!TextUtils.isEmpty(fileNames)) {
			params.putString("FileNames", (fileNames));
		}

		if (!TextUtils.isEmpty(fileName)) {
			params.putString("FileName", (fileName));
		}

		if (!TextUtils.isEmpty(fileID)) {
			params.putString("FileID", (fileID));
		}

		if (!TextUtils.isEmpty(type)) {
			params.putString("Type", type);
		}

		if (!TextUtils.isEmpty(duration)) {
			params.putString("Duration", duration);
		}

		if (!TextUtils.isEmpty(tagName)) {
			params.putString("TagName",  tagName);
		}

		if (!TextUtils.isEmpty(attemptNumber)) {
			params.putString("AttemptNumber", attemptNumber);
		}
		if (!TextUtils.isEmpty(attemptLimit)) {
			params.putString("AttemptLimit", attemptLimit);
		}

		if (!TextUtils.isEmpty(scorePercentage)) {
			params.putString("ScorePercentage", scorePercentage);
		}

		if (!TextUtils.isEmpty(comment)) {
			params.putString("Comment",(comment));
		}

		if (!TextUtils.isEmpty(keyword)) {
			params.putString("Keyword",  keyword);
		}

		if (!TextUtils.isEmpty(source)) {
			params.putString("Source", source);
		}

		if (!TextUtils.isEmpty(bannerURL)) {
			params.putString("BannerURL", (bannerURL));
		}

		if (!TextUtils.isEmpty(tagSelected)) {
			params.putString("TagSelected", (tagSelected));
		}

		params.putString("DeviceName",Build.MODEL);
		params.putString("ApplicationVersion","1.0.5");
		params.putString("EmployeeID", (ApplicationLoader.getInstance().getPreferences().getUserId()));
		// Epoch milliseconds from the device clock, sent as a string.
		params.putString("Timestamp", (String.valueOf(Calendar.getInstance().getTimeInMillis())));
		mFirebaseAnalytics.logEvent("ActionPerformed", params);
	}

	/**
	 * Logs under ActionAPIException with the fixed Action "API HIT" plus whichever API details are
	 * non-empty.
	 */
	public void apiExceptionPerformed(String api, String api_parameters, String
			api_request_type, String api_response, String api_exception) {

		if (mFirebaseAnalytics == null)
			return;

		Bundle params = new Bundle();

		// Always Send ACTION
		if (!TextUtils.isEmpty("API HIT")) {
			params.putString("Action", "API HIT");
		}

		if (!TextUtils.isEmpty(api)) {
			params.putString("API", api);
		}

		// Other Fields
		if (!TextUtils.isEmpty(api_parameters)) {
			params.putString("API_PARAMETERS", api_parameters);
		}

		if (!TextUtils.isEmpty(api_request_type)) {
			params.putString("API_REQUEST_TYPE", api_request_type);
		}

		if (!TextUtils.isEmpty(api_response)) {
			params.putString("API_RESPONSE", api_response);
		}

		if (!TextUtils.isEmpty(api_exception)) {
			params.putString("API_EXCEPTION", api_exception);
		}


		params.putString("DeviceName",Build.MODEL);
		params.putString("ApplicationVersion","1.0.5");
		params.putString("EmployeeID", (ApplicationLoader.getInstance().getPreferences().getUserId()));
		params.putString("Timestamp", (String.valueOf(Calendar.getInstance().getTimeInMillis())));
		mFirebaseAnalytics.logEvent("ActionAPIException", params);
	}


	public void screenVisited(String screenName, String source, String title, String broadcastTitle) {

		if (mFirebaseAnalytics == null)
			return;

		Bundle params = new Bundle();

		if (!TextUtils.isEmpty(screenName)) {
			params.putString("ScreenName", screenName);
		}

		if (!TextUtils.isEmpty(source)) {
			params.putString("Source", source);
		}

		if (!TextUtils.isEmpty(broadcastTitle)) {
			params.putString("BroadcastTitle", broadcastTitle);
		}

		if (!TextUtils.isEmpty(title)) {
			params.putString("Title", title);
		}

		params.putString("DeviceName",Build.MODEL);
		params.putString("ApplicationVersion","1.0.5");
		params.putString("EmployeeID", (ApplicationLoader.getInstance().getPreferences().getUserId()));
		params.putString("Timestamp", (String.valueOf(Calendar.getInstance().getTimeInMillis())));
		mFirebaseAnalytics.logEvent("ScreenVisited", params);
	}

	/**
	 * Source codes 1 to 5 map to Module List, Push Notification, Notification List, Search and
	 * Banner; any other code returns without logging.
	 */
	public void screenVisitedDetails(String tagName, Universal universal, int source) {
		try {
			// Calling getInstance here also sets up the client if needed, so this method works
			// even before any other logging call.
			if (universal != null && MixPanel.getInstance() != null ) {
				String screenName = "";
				String src = "";
				String title = "";

				if (source == 1) {
					// tagName + "" turns a null tag into the text "null" before formatting. For
					// source 4 with tag "news", the event gets screen name formatName("news") + "
					// Detail" and source "Search".
					screenName = AppUtils2.formatName(tagName + "") + " Detail";
					src = "Module List";
					title = universal.getTitle();
				} else if (source == 2) {
					screenName = AppUtils2.formatName(tagName + "") + " Detail";
					src = "Push Notification";
					title = universal.getTitle();
				} else if (source == 3) {
					screenName = AppUtils2.formatName(tagName + "") + " Detail";
					src = "Notification List";
					title = universal.getTitle();
				}else if (source == 4) {
					screenName = AppUtils2.formatName(tagName + "") + " Detail";
					src = "Search";
					title = universal.getTitle();
				} else if (source == 5) {
					screenName = AppUtils2.formatName(tagName + "") + " Detail";
					src = "Banner";
					title = universal.getTitle();
				} else return;

				// The item title goes in the broadcastTitle position, so it is logged under
				// BroadcastTitle and no Title key is sent.
				screenVisited(screenName, src, null, title );
			}
		} catch (Exception e) {
			// Any exception, including one from the title lookup, is logged here and never reaches
			// the caller.
			Logger.error(TAG, e);
		}
	}

}
