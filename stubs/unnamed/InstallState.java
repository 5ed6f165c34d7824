package unnamed;

/**
 * Stand-in for Play Core's InstallState under the name the home screen uses: the served state
 * it wraps answers every call.
 */
public class InstallState extends com.google.android.play.core.install.InstallState {

    public final com.google.android.play.core.install.InstallState state;

    public InstallState(com.google.android.play.core.install.InstallState state) {
        this.state = state;
    }

    @Override
    public int installErrorCode() {
        return state.installErrorCode();
    }

    @Override
    public int installStatus() {
        return state.installStatus();
    }

    @Override
    public long bytesDownloaded() {
        return state.bytesDownloaded();
    }

    @Override
    public long totalBytesToDownload() {
        return state.totalBytesToDownload();
    }

    @Override
    public String packageName() {
        return state.packageName();
    }
}
