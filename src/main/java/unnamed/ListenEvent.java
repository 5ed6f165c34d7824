/*
 * Three constants naming listen, existence-filter-mismatch and limbo-resolution events.
 */
package unnamed;

public enum ListenEvent {
  LISTEN,
  EXISTENCE_FILTER_MISMATCH,
  LIMBO_RESOLUTION
}
