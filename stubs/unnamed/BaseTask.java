package unnamed;

/** Stand-in for the Play services connection task ConnectionCheckTask extends: made for a client, it executes. */
public abstract class BaseTask {

    public final GoogleApiClientImpl owner;
    public final Object arg;

    public BaseTask(GoogleApiClientImpl owner, Object arg) {
        this.owner = owner;
        this.arg = arg;
    }

    public abstract void execute();
}
