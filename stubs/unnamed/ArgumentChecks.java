package unnamed;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Stand-in for Play services' Preconditions under the name the sign-in and settings pieces use;
 * each member hands on to the served Preconditions.
 */
public final class ArgumentChecks {

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    public static String checkNotEmpty(String string) {
        return Preconditions.checkNotEmpty(string);
    }
}
