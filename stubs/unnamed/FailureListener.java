package unnamed;

/**
 * Stand-in for the Play services OnFailureListener under the name the app's files use; it is that
 * listener, so a served Task takes it directly.
 */
public interface FailureListener extends com.google.android.gms.tasks.OnFailureListener {
    @Override
    void onFailure(Exception e);
}
