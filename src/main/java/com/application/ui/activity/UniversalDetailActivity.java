/*
 * Base for detail screens that show one stored broadcast (Universal). A subclass calls
 * readUniversal from onCreate to fill universal, broadcastId, moduleId and category, and then
 * calls markRead; the static findUniversal and markRead also serve screens that do not extend this
 * class. findUniversal prefers a parcelled broadcast and otherwise queries the broadcast store by
 * module and broadcast id. markRead writes the read flag to the read-status store and reports the
 * read to the server once per broadcast object.
 */
package com.application.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.application.beans.Actions;
import com.application.beans.Universal;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BroadcastContract;
import unnamed.BroadcastStore;
import unnamed.Logger;
import unnamed.ReadStatusContract;
import unnamed.UserReportManager;

/**
 * What the to-do, leaderboard, GIF and live-stream detail screens share. The feed hands them the
 * broadcast as "universal_object"; a notification hands only "id" (a number or a string) and
 * "moduleId", and the broadcast is then read from the store. Opening one marks it read, in the
 * store and on the server.
 */
public abstract class UniversalDetailActivity extends BaseActivity {

    public static final String TAG = UniversalDetailActivity.class.getSimpleName();
    public Universal universal;
    /**
     * Copied from universal by readUniversal; null until it has run successfully.
     */
    public String broadcastId;
    public String moduleId;
    public String category;
    public boolean isFromNotification;

    /**
     * Reads the extras and finds the broadcast; false (after finishing the screen) when there is
     * none to show.
     */
    public boolean readUniversal() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // category and the notification flag are read even when no broadcast is found
                // afterwards.
                category = extras.getString("category");
                isFromNotification = extras.getBoolean("isFromNotification", false);
            }
            universal = findUniversal(this);
            if (universal == null) {
                AppUtils.showToast(this, "No content found");
                // finish only schedules the close, so the caller must stop on the false result.
                finish();
                return false;
            }
            broadcastId = universal.getBroadcastID();
            moduleId = universal.getModuleID();
            return true;
        } catch (Exception e) {
            Logger.error(TAG, e);
            // Any exception here is logged and also closes the screen with a false result.
            finish();
        }
        return false;
    }

    public void markRead() {
        markRead(this, universal);
    }

    /**
     * The broadcast an activity was started for: its "universal_object", else the stored one of
     * its "id" and "moduleId"; null when there is none.
     */
    public static Universal findUniversal(Activity activity) {
        try {
            Bundle extras = activity.getIntent().getExtras();
            if (extras == null) {
                return null;
            }
            // A parcelled broadcast wins over id and moduleId, even when those are present too.
            if (extras.containsKey("universal_object")) {
                return extras.getParcelable("universal_object");
            }
            // Bundle.get accepts the id however it was put; String.valueOf turns a numeric id such
            // as 42 into "42" for the query.
            String id = extras.get("id") != null ? String.valueOf(extras.get("id")) : null;
            String module = extras.getString("moduleId");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(module)) {
                // Both ids must be non-empty; when the store holds several rows for the same pair,
                // the newest one (highest _id) is taken.
                Cursor cursor = activity.getContentResolver().query(BroadcastContract.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?", new String[]{module, id}, "_id DESC");
                if (cursor != null) {
                    ArrayList<Universal> list = Universal.retrieveFromDatabase(cursor);
                    // The cursor is closed before the list is checked, so the empty case does not
                    // leave it open.
                    cursor.close();
                    if (list.size() > 0) {
                        return list.get(0);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    // Marks the broadcast read in the store and reports the read once
    public static void markRead(Activity activity, Universal universal) {
        try {
            if (universal == null || universal.getIsRead()) {
                return;
            }
            // Set on the object first, so a later call with the same object returns at the guard
            // above and the read is not reported twice.
            universal.setIsRead(true);
            ContentValues values = new ContentValues();
            // Stored as the string "true", not as a number.
            values.put("_isread", String.valueOf(true));
            values.put("_broadcastid", universal.getBroadcastID());
            values.put("_moduleid", universal.getModuleID());
            BroadcastStore.getInstance().save(activity, activity.getContentResolver(), ReadStatusContract.CONTENT_URI, values, false, "", null);
            UserReportManager.updateUserReportByBroadcast(universal.getBroadcastID(), universal.getModuleID(), Actions.getInstance().getRead(), "");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
