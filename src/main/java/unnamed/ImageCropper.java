/*
 * The constructor builds one Intent carrying the source Uri as its data and the output Uri under
 * MediaStore.EXTRA_OUTPUT. setDefaults adds its extra to that same intent, so it must be called
 * before start. getOutput and getError are static because they read the result intent, not this
 * builder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.application.crop.CropImageActivity;

/**
 * Starts the crop screen for an image and reads its result: of(source, output) names the image
 * and where the crop is written, start() opens CropImageActivity for a result, and getOutput /
 * getError read the returned intent (RESULT_OK with the output, RESULT_ERROR with the error).
 */
public class ImageCropper {
    public static final String TAG = "ImageCropper";
    public static final String EXTRA_SQUARE = "square";
    public static final String EXTRA_ERROR = "error";
    // The result code of a failed crop, which the profile screen checks for.
    public static final int RESULT_ERROR = 404;

    public Intent intent;

    public ImageCropper(Uri source, Uri output) {
        intent = new Intent();
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    public static ImageCropper of(Uri source, Uri output) {
        return new ImageCropper(source, output);
    }

    /** The profile picture's defaults: a square crop. */
    public ImageCropper setDefaults() {
        // Adds the square flag to the intent that start will launch.
        intent.putExtra(EXTRA_SQUARE, true);
        return this;
    }

    /** Opens the crop screen; the result comes to the fragment's onActivityResult. */
    public void start(Context context, Fragment fragment, int requestCode) {
        try {
            // The target class is set only here, just before launching.
            intent.setClass(context, CropImageActivity.class);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Any exception is logged and no screen is started.
            Logger.error(TAG, e);
        }
    }

    public static Uri getOutput(Intent result) {
        // Reads EXTRA_OUTPUT, the same key the constructor uses for the requested output; null
        // when it is absent.
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        // Null when the extra is absent; a serializable that is not a Throwable would throw
        // ClassCastException here.
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
