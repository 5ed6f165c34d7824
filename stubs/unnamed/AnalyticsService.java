package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the measurement analytics service that AnalyticsResetTask and ResultWaiter reach:
 * its checks, logger, settings, remote service and config.
 */
public abstract class AnalyticsService {

    public App app;
    public boolean disabled;

    public abstract void checkOnWorkerThread();

    public abstract void checkInitialized();

    public abstract void checkStarted();

    public abstract MeasurementLog getLogger();

    public abstract Poller getPoller();

    public abstract SettingsStore getSettingsStore();

    public abstract RemoteService getRemoteService();

    public abstract FlagConfig getConfig();

    public abstract Client getClient();

    public interface App {
        boolean isEnabled();
    }

    public interface RemoteService {
        void resetAnalyticsData();

        void requestRefresh(AtomicReference ref);
    }

    public interface Client {
        Object fetch(String key, Flag<Boolean> flag);
    }
}
