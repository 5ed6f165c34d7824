package unnamed;

/**
 * Stand-in for Play Core's InstallStateUpdatedListener under the name the home screen uses: the
 * app implements onStateUpdate(unnamed.InstallState); the served manager calls the Play Core
 * method, which wraps the state and hands it on.
 */
public interface InstallStateUpdatedListener extends com.google.android.play.core.install.InstallStateUpdatedListener {

    void onStateUpdate(InstallState state);

    @Override
    default void onStateUpdate(com.google.android.play.core.install.InstallState state) {
        onStateUpdate(new InstallState(state));
    }
}
