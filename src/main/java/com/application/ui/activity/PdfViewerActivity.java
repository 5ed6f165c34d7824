/*
 * Shows a viewer built on ViewerBaseActivity and records when the user opens training content.
 * onCreate first sets or clears the window's FLAG_SECURE from a stored preference, then reads the
 * launch extras. For the training category, it marks the course's row as read in the training
 * content provider. It then looks up the file's id and duration, reports a view through
 * UserReportManager, and flags the in-memory course as read. Each step catches its own exceptions,
 * so a failure in one leaves the activity running.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.application.beans.Actions;
import com.application.beans.Course;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.MobcastFileContract;
import unnamed.TrainingFileContract;
import unnamed.UserReportManager;
import unnamed.ViewerBaseActivity;

public class PdfViewerActivity extends ViewerBaseActivity {

    public final static String TAG = PdfViewerActivity.class
            .getSimpleName();

    public Intent intent;

    public String category;
    public String filePath;

    /**
     * Filled only for the training category, from the "course" extra. position indexes into this
     * list and defaults to -1 when that extra is absent.
     */
    public ArrayList<Course> courses;
    public int position;

    public final void readIntentExtras() {
        try {
            intent = getIntent();
            if (intent != null) {
                intent.getStringExtra("id");
                // A missing category makes toString throw, and the outer catch swallows this
                // without logging. category is left null, so later equalsIgnoreCase calls throw
                // inside their own try blocks.
                category = intent.getStringExtra("category").toString();
                filePath = intent.getStringExtra("path");
                try {
                    intent.getStringExtra("moduleId");
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                if (category.equalsIgnoreCase("training")) {
                    courses = intent.getParcelableArrayListExtra("course");
                    position = intent.getIntExtra("position", -1);
                }
            }
        } catch (Exception e) {
        }
    }

    // true clears FLAG_SECURE, false sets it
    public final void setSecureFlag(boolean flag) {
        try {
            // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (flag) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void markFileAsRead() {
        try {
            String fileId = "";
            String time = "";
            Cursor cursor = null;
            // fileId and time stay empty unless a row matches. Only the first matching row is
            // read, and the mobcast branch never sets time.
            if (category.equalsIgnoreCase("training")) {
                cursor = getContentResolver().query(
                        TrainingFileContract.CONTENT_URI, null,
                        "_training_file_type=?",
                        new String[]{filePath}, null
                );

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    fileId = cursor.getString(
                            cursor.getColumnIndex("_training_file_id")
                    );
                    time = cursor.getString(
                            cursor.getColumnIndex("_training_file_duration")
                    );
                }
            } else if (category.equalsIgnoreCase("mobcast")) {
                cursor = getContentResolver().query(
                        MobcastFileContract.CONTENT_URI, null,
                        "_mobcast_file_path=?", new String[]{filePath}, null
                );

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    fileId = cursor.getString(
                            cursor.getColumnIndex("_mobcast_file_id")
                    );
                }
            }

            // Closed once for whichever branch ran; no cursor is opened when category is neither
            // value.
            if (cursor != null) {
                cursor.close();
            }

            if (!TextUtils.isEmpty(fileId)) {
                // Reporting depends on isFeatureEnabled for the course's current read state, which
                // is checked before setRead changes it. The course is marked read whenever a file
                // id was found, reported or not.
                if (isFeatureEnabled(courses.get(position).isRead())) {
                    UserReportManager.updateFileStatistics(fileId, Actions.getInstance().getView(), time);
                }
                courses.get(position).setRead(true);
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void markTrainingRead() {
        try {
            ContentValues values = new ContentValues();
            // Only the training category is handled, so any other category leaves this method
            // doing nothing.
            if (category.equalsIgnoreCase("training")) {
                values.put("_training_file_is_read", "true");

                // Updates the row whose id equals the selected course's getmBroadcastID value.
                // With position -1 the get throws, so nothing is updated and the exception is
                // logged.
                getContentResolver().update(
                        TrainingFileContract.CONTENT_URI,
                        values, "_training_file_id=?",
                        new String[]{courses.get(position).getmBroadcastID()}
                );

                // Reached only when the update above did not throw, since any exception skips to
                // the catch.
                markFileAsRead();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The preference value is inverted: enabled sets FLAG_SECURE and disabled clears
            // it.
            setSecureFlag(!ApplicationLoader.getInstance().getPreferences().isSecureFlagEnabled());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        try {
            readIntentExtras();
            // markTrainingRead uses category, courses and position, so the extras must be read
            // first.
            markTrainingRead();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
