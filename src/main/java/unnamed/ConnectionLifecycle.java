/*
 * Two callbacks that report to their owner whether the Custom Tabs service is bound.
 */
package unnamed;

/**
 * What CustomTabsManager is told about its connection to the browser's Custom Tabs service:
 * attachClient once bound, disconnect when the service goes away.
 */
public interface ConnectionLifecycle {

    void attachClient(CustomTabsClient client);

    void disconnect();
}
