package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Stand-in for Picasso's Target (com.squareup.picasso.Target) as the app's files name it: what
 * receives a loaded bitmap. Picasso calls the Target methods; the app's targets override them
 * under the names they use (onBitmapLoaded with LoadedFrom, LoadInfo, LoadSource, Source or
 * LoadError, or onLoaded; onBitmapFailed or onLoadFailed; onPrepareLoad or onLoadStarted).
 * Each method not overridden hands on to the next name, so the target's own method runs once.
 */
public interface ImageTarget extends Target {

    @Override
    default void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        onBitmapLoaded(bitmap, new ImageLoader.LoadError(from));
    }

    default void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadError from) {
        onBitmapLoaded(bitmap, (ImageLoader.Source) from);
    }

    default void onBitmapLoaded(Bitmap bitmap, ImageLoader.Source from) {
        onBitmapLoaded(bitmap, (ImageLoader.LoadSource) from);
    }

    default void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadSource from) {
        onBitmapLoaded(bitmap, (ImageLoader.LoadInfo) from);
    }

    default void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadInfo from) {
        onBitmapLoaded(bitmap, (ImageLoader.LoadedFrom) from);
    }

    default void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from) {
        onLoaded(bitmap, from);
    }

    default void onLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from) {
    }

    @Override
    default void onBitmapFailed(Exception e, Drawable errorDrawable) {
        onLoadFailed(e, errorDrawable);
    }

    default void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    default void onPrepareLoad(Drawable placeHolderDrawable) {
        onLoadStarted(placeHolderDrawable);
    }

    default void onLoadStarted(Drawable placeHolderDrawable) {
    }
}
