package unnamed;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Stand-in for Play services' Preconditions under the one-letter name i51; l = checkNotNull with a
 * message, handed on to the served Preconditions.
 */
public final class i51 {

    public static <T> T l(T reference, Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
