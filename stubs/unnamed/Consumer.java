package unnamed;

/**
 * Stand-in for the Play services OnSuccessListener under the name the app's files use: receives
 * the value of a finished task (FunctionInput.addOnSuccessListener hands it on).
 */
public interface Consumer<T> {
    void accept(T value);
}
