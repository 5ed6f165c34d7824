package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Play services Task (com.google.android.gms.tasks.Task) under the name the app's
 * files use. It wraps a served Task and hands every call on to it; the listener types are the
 * app's names for the Play services listeners.
 */
public class FunctionInput<T> {

    public static final String TAG = "FunctionInput";

    public final Task<T> task;

    public FunctionInput(Task<T> task) {
        this.task = task;
    }

    public static <T> FunctionInput<T> of(Task<T> task) {
        return new FunctionInput<>(task);
    }

    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    public T getResult() {
        return task.getResult();
    }

    public FunctionInput<T> addOnSuccessListener(final Consumer<? super T> consumer) {
        // The Play services listener calls the consumer with the task's result.
        task.addOnSuccessListener(result -> consumer.accept(result));
        return this;
    }

    public FunctionInput<T> addOnFailureListener(FailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public FunctionInput<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        task.addOnCompleteListener(listener);
        return this;
    }
}
