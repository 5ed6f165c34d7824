package unnamed;

import com.squareup.picasso.Callback;

/**
 * Stand-in for Picasso's Callback (com.squareup.picasso.Callback) as the app's files name it:
 * told when an image request into a view has finished. Callers override onSuccess and onError,
 * or onFailure, which onError hands on to when it is not overridden.
 */
public interface ImageCallback extends Callback {

    @Override
    default void onError(Exception e) {
        onFailure(e);
    }

    default void onFailure(Exception e) {
    }
}
