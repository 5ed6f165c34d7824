/*
 * Runs a deferred upload: when the scheduled runnable fires, it checks the service's thread, logs
 * a verbose message and asks the uploader to upload.
 */
package unnamed;

public final class DelayedUploadTask extends DelayedRunnable {
    public final Uploader uploader;
    public final UploadService service;

    public DelayedUploadTask(UploadService service, ServiceContext serviceContext, Uploader taskRunner) {
        super(serviceContext);
        this.service = service;
        this.uploader = taskRunner;
    }

    @Override
    public final void runTask() {
        this.service.checkThread();
        this.service.getLogger().verbose().log("Starting upload from DelayedRunnable");
        this.uploader.uploadData();
    }
}
