package unnamed;

import java.io.File;

/**
 * Stand-in for the file filter whose accept DelegatingFileFilter hands on to; which names it
 * takes is not shown, so it throws.
 */
public final class FileFilters {

    public static boolean accept(File file, String filename) {
        throw new UnsupportedOperationException("FileFilters.accept");
    }
}
