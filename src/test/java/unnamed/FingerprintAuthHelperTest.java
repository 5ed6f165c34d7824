/*
 * Drives FingerprintAuthHelper against Robolectric's fake fingerprint sensor: permission granted,
 * hardware present and one enrolled print, then three failed touches after startAuth. Every
 * callback records a code into one list, with negative markers for the setup callbacks and 0 for
 * success. The list therefore shows both how many callbacks fired and in what order. The test
 * fixes the count at three and the codes of the second and third touches, leaving the first
 * unchecked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * The PIN screen closes its fingerprint dialog on code 566: the helper must give it on the third
 * touch that is not recognised, after two plain failures.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintAuthHelperTest {

    @Test
    public void thirdUnrecognisedTouchReportsTooManyAttempts() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission, hardware and an enrolled print are set before startAuth; a setup callback
        // firing instead would add -1, -2 or -3 and change the count.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        final List<Integer> codes = new ArrayList<>();
        FingerprintAuthCallback callback = new FingerprintAuthCallback() {
            public void onAuthFailed(int errorCode, String errString) { codes.add(errorCode); }
            // Negative codes cannot be confused with sensor results, so a stray setup callback
            // stands out in the list.
            public void onNoFingerprintRegistered() { codes.add(-1); }
            public void onUnsupportedOsVersion() { codes.add(-2); }
            public void onNoFingerprintHardware() { codes.add(-3); }
            public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) { codes.add(0); }
        };
        // startAuth must come first, because the fake sensor's authenticationFails reports to the
        // authentication that is pending.
        FingerprintAuthHelper.getHelper(app, callback).startAuth();
        sensor.authenticationFails();
        sensor.authenticationFails();
        sensor.authenticationFails();

        // Exactly three entries means each failed touch gave one onAuthFailed and nothing else
        // fired, not even a second call on the third touch.
        assertEquals(3, codes.size());
        assertEquals(FingerprintAuthHelper.NOT_RECOGNIZED, (int) codes.get(1));
        assertEquals(FingerprintAuthHelper.TOO_MANY_ATTEMPTS, (int) codes.get(2));
    }
}
