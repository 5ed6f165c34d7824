/*
 * Runnable that, when run, asks the activity to check location settings if the refresh task
 * requested it, logging any exception.
 */
package com.application.ui.activity;

import unnamed.Logger;

public class CPVRecyclerActivity$RefreshTask$RefreshCallback implements Runnable
{
    public final CPVRecyclerActivity$RefreshTask refreshTask;
    
    public CPVRecyclerActivity$RefreshTask$RefreshCallback(final CPVRecyclerActivity$RefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }
    
    @Override
    public void run() {
        try {
            if (this.refreshTask.checkSettings) {
                this.refreshTask.activity.checkLocationSettings();
            }
        }
        catch (Exception ex) {
            Logger.error(CPVRecyclerActivity.TAG, ex);
        }
    }
}
