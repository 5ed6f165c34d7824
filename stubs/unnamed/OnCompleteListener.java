package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Play services OnCompleteListener under the name the app's files use: the app
 * implements onComplete(FunctionInput); the served Task calls onComplete(Task), which wraps the
 * task and hands it on.
 */
public interface OnCompleteListener<T> extends com.google.android.gms.tasks.OnCompleteListener<T> {

    void onComplete(FunctionInput<T> task);

    @Override
    default void onComplete(Task<T> task) {
        onComplete(FunctionInput.of(task));
    }
}
