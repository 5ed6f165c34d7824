/*
 * Returns the shared immutable empty map, ignoring the DataSource argument.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyMaps {

  public static Map emptyMap(final DataSource source) {
    return Collections.emptyMap();
  }

}
