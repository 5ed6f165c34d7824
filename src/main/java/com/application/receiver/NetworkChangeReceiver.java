/*
 * Reacts to a broadcast by checking the mobile, high-priority mobile and Wi-Fi network states.
 * When any one of them is connected or connecting and a user id is stored, it records that the
 * network is available and starts an offline sync. Any exception raised while doing so is logged
 * and not rethrown.
 */
package com.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.application.utils.ApplicationLoader;

import unnamed.AppUtils2;
import unnamed.Logger;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String TAG = NetworkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "======================= NetworkChangeReceiver : onReceive() called =======================");

        try {

            ConnectivityManager connection = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = connection.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo highSpeed = connection.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
            NetworkInfo wifi = connection.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // A null NetworkInfo, for example on a device without that network type, counts as not
            // connected.
            final boolean isMobileConnected = mobile != null && mobile.isConnectedOrConnecting();
            final boolean isHighSpeedConnected = highSpeed != null && highSpeed.isConnectedOrConnecting();
            final boolean isWifiConnected = wifi != null && wifi.isConnectedOrConnecting();

            Logger.debug(TAG, "isMobileConnected " + isMobileConnected);
            Logger.debug(TAG, "isHighSpeedConnected " + isHighSpeedConnected);
            Logger.debug(TAG, "isWifiConnected " + isWifiConnected);

            if (isWifiConnected || isMobileConnected || isHighSpeedConnected) {
                // With no stored user id nothing happens, so nothing is synced before a user is
                // known.
                if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserId())) {
                    ApplicationLoader.getInstance().getPreferences().markNetworkAvailable();
                    // Runs on every qualifying broadcast, so repeated connectivity changes can
                    // start the sync more than once.
                    AppUtils2.startOfflineSync(context, 100);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

}
