package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Helpers that complete a CompletionSource from a Status.
 */
public class TaskCompletionUtils {
    /**
     * Completes the source with a null result if the status is successful, otherwise fails it
     * with a StatusException wrapping the status.
     * @param status the status that decides between result and exception
     * @param completionSource the CompletionSource to complete
     */
    public static void setVoidResult(Status status, CompletionSource<Void> completionSource) {
        // A successful status completes the Void source with null.
        TaskCompletionUtils.setResult(status, null, completionSource);
    }

    /**
     * Completes the source with the given result if the status is successful, otherwise fails it
     * with a StatusException wrapping the status.
     * @param status the status that decides between result and exception
     * @param result the result to set if the status indicates success
     * @param completionSource the CompletionSource to complete
     */
    public static <TResult> void setResult(Status status, TResult result,
                                    CompletionSource<TResult> completionSource) {
        if (status.isSuccess()) {
            // The result is set even when null, so success depends only on the status.
            completionSource.setResult(result);
        } else {
            // The failing status is wrapped unchanged. Exactly one of the two completion calls
            // runs per invocation.
            completionSource.setException(new StatusException(status));
        }
    }

}
