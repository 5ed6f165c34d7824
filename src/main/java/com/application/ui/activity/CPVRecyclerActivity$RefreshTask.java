/*
 * Runnable that connects the activity's location client on the calling thread, then posts a
 * follow-up to the main thread that may check location settings.
 */
package com.application.ui.activity;

import unnamed.AppUtils;

public class CPVRecyclerActivity$RefreshTask implements Runnable
{
    public final CPVRecyclerActivity activity;
    public final boolean checkSettings;
    
    public CPVRecyclerActivity$RefreshTask(final CPVRecyclerActivity activity, final boolean checkSettings) {
        this.activity = activity;
        this.checkSettings = checkSettings;
    }
    
    @Override
    public void run() {
        this.activity.connectLocationClient();
        AppUtils.runOnMainThread(new CPVRecyclerActivity$RefreshTask$RefreshCallback(this));
    }
}
