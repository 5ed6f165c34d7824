package unnamed;

import java.util.Objects;

/** Stand-in for the null check EventCounter uses; hands on to java.util.Objects. */
public final class NullCheck {

    public static <T> T requireNonNull(T value) {
        return Objects.requireNonNull(value);
    }
}
