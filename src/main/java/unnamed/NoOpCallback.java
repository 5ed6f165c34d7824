/*
 * Implements ServiceApi.Callback but declares no members of its own.
 */
package unnamed;

public final class NoOpCallback implements ServiceApi.Callback {
}
