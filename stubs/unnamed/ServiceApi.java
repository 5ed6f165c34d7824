package unnamed;

/** Stand-in for the service API whose Callback NoOpCallback implements; the files only name it. */
public final class ServiceApi {

    public interface Callback {
    }
}
