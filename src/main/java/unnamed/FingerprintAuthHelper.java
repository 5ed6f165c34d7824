/*
 * The PIN screen creates a helper through getHelper and calls startAuth, which checks the OS
 * version, permission, sensor and enrolment, then cancels any earlier reading and starts a new one
 * under a fresh CancellationSignal. The system's AuthenticationCallback turns each event into a
 * call on the callback: unrecognised touches are counted in failedAttempts, and lockout errors are
 * mapped to TOO_MANY_ATTEMPTS. stopAuth cancels the signal; the screen calls it, and the helper
 * calls it itself when the count runs out.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Reads the fingerprint sensor for the PIN screen between startAuth and stopAuth and reports to
 * its callback. After MAX_FAILED_ATTEMPTS unrecognised touches, or when the system locks the
 * sensor, it reports TOO_MANY_ATTEMPTS and stops reading.
 */
public class FingerprintAuthHelper {

    public static final String TAG = FingerprintAuthHelper.class.getSimpleName();
    /**
     * Codes chosen by the app that onAuthFailed receives next to the system's own error codes: 566
     * for a lockout or too many misses, 565 for one unrecognised touch.
     */
    public static final int TOO_MANY_ATTEMPTS = 566;
    public static final int NOT_RECOGNIZED = 565;
    public static final int MAX_FAILED_ATTEMPTS = 3;

    public final Context context;
    public final FingerprintAuthCallback callback;
    /**
     * Non-null only while a reading runs; stopAuth cancels it and sets it back to null.
     */
    public CancellationSignal cancellationSignal;
    /**
     * Reset to 0 by each startAuth; with MAX_FAILED_ATTEMPTS 3, touches 1 and 2 report
     * NOT_RECOGNIZED and touch 3 reports TOO_MANY_ATTEMPTS.
     */
    public int failedAttempts;

    public FingerprintAuthHelper(Context context, FingerprintAuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static FingerprintAuthHelper getHelper(Context context, FingerprintAuthCallback callback) {
        return new FingerprintAuthHelper(context, callback);
    }

    /**
     * Starts reading the sensor; reports instead why it cannot (old Android, no sensor, no finger
     * registered).
     */
    public void startAuth() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                callback.onUnsupportedOsVersion();
                return;
            }
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);
            // A missing USE_FINGERPRINT permission is reported the same way as a missing sensor.
            if (manager == null || context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED
                    || !manager.isHardwareDetected()) {
                callback.onNoFingerprintHardware();
                return;
            }
            if (!manager.hasEnrolledFingerprints()) {
                callback.onNoFingerprintRegistered();
                return;
            }
            // Cancels a reading left over from an earlier call so only one is live; the CANCELED
            // error it causes is dropped in onAuthenticationError.
            stopAuth();
            failedAttempts = 0;
            cancellationSignal = new CancellationSignal();
            // No CryptoObject is passed, so the result's getCryptoObject() is null on success; a
            // null handler delivers the callbacks on the main looper.
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // A reading cancelled by stopAuth is not a failure.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        return;
                    }
                    boolean lockedOut = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                    // Other system errors pass through with their own code and message.
                    callback.onAuthFailed(lockedOut ? TOO_MANY_ATTEMPTS : errorCode, String.valueOf(errString));
                }

                @Override
                public void onAuthenticationFailed() {
                    failedAttempts++;
                    if (failedAttempts >= MAX_FAILED_ATTEMPTS) {
                        // The signal is cancelled before reporting so the sensor stops reading;
                        // the cancel error that follows is ignored.
                        stopAuth();
                        callback.onAuthFailed(TOO_MANY_ATTEMPTS, "Too many attempts");
                    } else {
                        callback.onAuthFailed(NOT_RECOGNIZED, "Fingerprint not recognized");
                    }
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    callback.onAuthSuccess(result.getCryptoObject());
                }
            }, null);
        } catch (Exception e) {
            // A failure here is logged only, and the callback gets no call.
            Logger.error(TAG, e);
        }
    }

    public void stopAuth() {
        try {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
