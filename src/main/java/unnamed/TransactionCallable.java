/*
 * When called, runs one query through MeasurementService's manager database for one app, on
 * whichever thread invokes call. The manager is made ready first, then the app id, raw query and
 * parameter go to query, whose result is returned.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class TransactionCallable implements Callable {
    public final String rawQuery;
    public final String queryParam;
    public final MeasurementService instance;
    public final AppInfo appInfo;

    public TransactionCallable(MeasurementService service, AppInfo appInfo, String rawQuery, String queryParam) {
        this.instance = service;
        this.appInfo = appInfo;
        this.rawQuery = rawQuery;
        this.queryParam = queryParam;
    }

    @Override
    public final Object call() {
        // Runs on every call, before the database is fetched.
        MeasurementService.getManager(this.instance).ensureInitialized();
        return MeasurementService.getManager(this.instance).getDatabase().query(this.appInfo.id, this.rawQuery, this.queryParam);
    }
}
