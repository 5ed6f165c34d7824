/*
 * Five connection states, with ordinals 0 (Initial) to 4 (Backoff).
 */
package unnamed;

public enum ConnectionState {
  Initial,

  Starting,

  Open,

  Error,

  Backoff,
}
