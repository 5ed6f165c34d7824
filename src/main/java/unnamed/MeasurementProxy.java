/*
 * Declares access to a measurement backend: app identity and time, user properties, event logging
 * and default event parameters. Implementations supply all of the behaviour.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementProxy {

    String getAppId();

    String getAppName();

    String getAppVersion();

    String getAppInstanceId();

    long getTimeMillis();

    List<Bundle> getUserProperties(String string1, String string2);

    void clearConditionalUserProperty(String string1);

    int getMaxUserProperties(String string1);

    void endAdUnitExposure(String string1);

    void setDefaultEventParameters(Bundle conditionalUserProperty2);

    Map<String, Object> getUserPropertiesMap(String string1, String string2, boolean z);

    void logEvent(String string1, String string2, Bundle conditionalUserProperty2);

    void setUserProperty(String string1, String string2, Bundle conditionalUserProperty2);

}
