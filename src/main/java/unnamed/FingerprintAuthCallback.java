/*
 * The three device checks end a startAuth call before reading begins; onAuthFailed and
 * onAuthSuccess only come while the sensor is being read.
 */
package unnamed;

import android.hardware.fingerprint.FingerprintManager;

/**
 * What FingerprintAuthHelper reports to the PIN screen.
 */
public interface FingerprintAuthCallback {

    /** A touch was not recognised, or an error ended the reading; 566 means too many attempts. */
    void onAuthFailed(int errorCode, String errString);

    void onNoFingerprintRegistered();

    void onUnsupportedOsVersion();

    void onNoFingerprintHardware();

    void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject);
}
