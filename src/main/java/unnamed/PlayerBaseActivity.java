package unnamed;

/**
 * Base of the full-screen YouTube player screen. The screen names the player view that it hands
 * itself to (getPlayerProvider) and loads its video once the player has started
 * (onPlayerInitialized).
 */
public abstract class PlayerBaseActivity extends BaseActivity {

    /** The view that holds the player. */
    public abstract VideoPlayer.Provider getPlayerProvider();

    /** Called by the player view once its player is ready; wasRestored tells a restored player. */
    public abstract void onPlayerInitialized(VideoPlayer.Provider provider, VideoPlayer player, boolean wasRestored);
}
