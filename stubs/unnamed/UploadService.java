package unnamed;

/** Stand-in for the measurement upload service DelayedUploadTask runs on. */
public interface UploadService {

    void checkThread();

    MeasurementLog getLogger();
}
