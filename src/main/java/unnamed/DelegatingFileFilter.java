/*
 * A shared FilenameFilter that passes every accept decision to FileFilters.accept, with the
 * directory and name unchanged.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class DelegatingFileFilter implements FilenameFilter {

  public static final DelegatingFileFilter INSTANCE = new DelegatingFileFilter();

  public static FilenameFilter getFilter() {
    return INSTANCE;
  }

  @Override public boolean accept(File file, String filename) {
    return FileFilters.accept(file, filename);
  }
}
