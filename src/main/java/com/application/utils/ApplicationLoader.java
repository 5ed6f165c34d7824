/*
 * Sets the static instance and application context in onCreate and hands two hooks to AppUtils2;
 * everything else is opened lazily. getPreferences and getDatabaseHelper each build their object
 * on the first call, under the instance lock, and return the same one afterwards. A class that has
 * only the static instance therefore gets one shared AppPreferences and one
 * ApplicationDB.DatabaseHelper per process.
 */
package com.application.utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.application.sqlite.ApplicationDB;

import unnamed.AppPreferences;
import unnamed.AppUtils2;
import unnamed.Logger;
import unnamed.UserReportManager;

/**
 * The Application of the app (named in the manifest). It keeps the one instance and the
 * application context for the classes that have no context of their own, and the stored values
 * (sign-in, user, settings) in AppPreferences (getPreferences).
 */
public class ApplicationLoader extends Application {
    public static final String TAG = "ApplicationLoader";

    /**
     * Null until onCreate runs; volatile so other threads see the values written there.
     */
    public static volatile ApplicationLoader instance;
    public static volatile Context applicationContext;
    public AppPreferences preferences;
    public ApplicationDB.DatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            instance = this;
            applicationContext = getApplicationContext();
            // The helpers that cannot reach this class get the context and the session clearing here
            AppUtils2.appContext = applicationContext;
            // The lambda calls getPreferences only when it runs, so the preferences stay unopened
            // until a session is cleared or a screen reads them.
            AppUtils2.sessionClearer = () -> getPreferences().clearSession();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static ApplicationLoader getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return applicationContext;
    }

    /** The stored values, opened on first use. */
    public synchronized AppPreferences getPreferences() {
        try {
            // If the constructor throws, the error is logged, null is returned, and the next call
            // tries again.
            if (preferences == null) preferences = new AppPreferences(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return preferences;
    }

    /** The database helper of the app's content provider, opened on first use. */
    public synchronized ApplicationDB.DatabaseHelper getDatabaseHelper() {
        try {
            if (databaseHelper == null) databaseHelper = new ApplicationDB.DatabaseHelper(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return databaseHelper;
    }

    public UserReportManager getUserReportManager() {
        // Builds a new UserReportManager on every call; nothing is kept.
        return new UserReportManager();
    }

    /** The app itself provides the components the screens ask for. */
    public ApplicationLoader getComponentProvider() {
        return this;
    }

    public ComponentName getComponent() {
        // getClass gives the runtime class, so a subclass names itself.
        return new ComponentName(this, getClass());
    }
}
