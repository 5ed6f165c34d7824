/*
 * Resets stored analytics state on the worker thread for a given timestamp. After checking
 * preconditions, it resets the poller's sync throttle, records the reset time and clears cached
 * and stored values in the settings store. It then asks the remote service to reset its data.
 * Under the ANALYTICS_RESET experiment it also zeroes a counter and resets the restrictions
 * monitor. Finally it sets the service's disabled flag from the app's enabled state and requests a
 * refresh.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicReference;

public final class AnalyticsResetTask implements Runnable {
    public final AnalyticsService analytics;
    public final long timestamp;

    public AnalyticsResetTask(AnalyticsService analytics, long timestamp) {
        this.analytics = analytics;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        AnalyticsService analyticsService = this.analytics;
        long timestamp = this.timestamp;
        // The thread, initialization and start checks all run before any state is changed.
        analyticsService.checkOnWorkerThread();
        analyticsService.checkInitialized();
        analyticsService.checkStarted();
        analyticsService.getLogger().getInfoLog().log("Resetting analytics data (FE)");
        Poller poller = analyticsService.getPoller();
        poller.checkOnWorkerThread();
        SyncThrottle syncThrottle = poller.syncThrottle;
        syncThrottle.reset();
        // Read once here; the same value drives both the settings store's disabled flag and the
        // service's own flag further down.
        boolean enabled = analyticsService.app.isEnabled();
        SettingsStore settingsStore = analyticsService.getSettingsStore();
        settingsStore.resetTime.setLongValue(timestamp);
        if (!TextUtils.isEmpty(settingsStore.getSettings().cachedString.getValue())) {
            settingsStore.cachedString.saveValue(null);
        }
        if (FlagProvider.isEnabled() && settingsStore.getConfig().isEnabled(ExperimentFlag.ANALYTICS_RESET)) {
            settingsStore.cachedCounter.setLongValue(0L);
        }
        // When the config is locked, the stored disabled flag keeps its value, but the service
        // flag below is still updated.
        if (!settingsStore.getConfig().isLocked()) {
            settingsStore.setDisabled(!enabled);
        }
        settingsStore.storedText.saveValue(null);
        settingsStore.storedCount.setLongValue(0L);
        settingsStore.storedExtra.saveValue(null);
        analyticsService.getRemoteService().resetAnalyticsData();
        if (FlagProvider.isEnabled()) {
            if (analyticsService.getConfig().isEnabled(ExperimentFlag.ANALYTICS_RESET)) {
                LocalRestrictionsMonitorAdapter monitorAdapter = analyticsService.getPoller().monitorAdapter;
                monitorAdapter.reset();
            }
        }
        analyticsService.disabled = !enabled;
        this.analytics.getRemoteService().requestRefresh(new AtomicReference());
    }
}
