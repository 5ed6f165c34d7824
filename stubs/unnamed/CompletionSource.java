package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' TaskCompletionSource under the name the app's files use; it is that
 * class, so setResult/setException complete the served Task.
 */
public class CompletionSource<TResult> extends TaskCompletionSource<TResult> {
}
