package unnamed;

/** Stand-in for the measurement uploader DelayedUploadTask starts. */
public interface Uploader {

    void uploadData();
}
