/*
 * Wraps one FingerprintManagerCompat, created from the context at construction; from is only a
 * factory around the constructor. isAvailable asks about the sensor first, so enrolment is checked
 * only when a sensor exists. It returns false if either call throws.
 */
package unnamed;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Whether the device can unlock with a fingerprint: it has a sensor and at least one finger is
 * registered (AndroidX FingerprintManagerCompat answers both).
 */
public class FingerprintCompat {

    public static final String TAG = FingerprintCompat.class.getSimpleName();

    public final FingerprintManagerCompat manager;

    public FingerprintCompat(Context context) {
        this.manager = FingerprintManagerCompat.from(context);
    }

    public static FingerprintCompat from(Context context) {
        return new FingerprintCompat(context);
    }

    public boolean isAvailable() {
        try {
            return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }
}
