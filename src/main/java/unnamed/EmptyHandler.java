/*
 * Static handler that accepts chat layout preload arguments and does nothing.
 */
package unnamed;

public final class EmptyHandler {
  public static void handle(ChatLayoutCallback chatLayoutWrapper,
      int amountToPreload,
      int detectThreshold){
  }
}
