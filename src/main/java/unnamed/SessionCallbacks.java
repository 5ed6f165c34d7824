/*
 * Callbacks to attach and release an ActionSession and to create one from settings.
 */
package unnamed;

public interface SessionCallbacks {

  void attach(ActionSession session);

  void release(ActionSession session);

  ActionSession createSession(ActionSession.Settings settings);
}
