package unnamed;

import android.os.Trace;

/**
 * A helper class for calling {@link Trace} APIs on API 18 and later.
 */
public final class TraceHelper {

  /**
   * @see Trace#beginSection(String)
   */
  public static void beginTrace(String traceName) {
    // android.os.Trace needs API 18; below that, both begin and end do nothing.
    if (PlatformUtil.SDK_INT >= 18) {
      beginTraceUnchecked(traceName);
    }
  }

  /**
   * No SDK check here, so call only on API 18 or later.
   */
  public static void beginTraceUnchecked(String traceName) {
    Trace.beginSection(traceName);
  }

  /**
   * @see Trace#endSection()
   */
  public static void endTrace() {
    if (PlatformUtil.SDK_INT >= 18) {
      endTraceUnchecked();
    }
  }

  public static void endTraceUnchecked() {
    Trace.endSection();
  }
}
