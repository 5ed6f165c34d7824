/*
 * compress only wraps compressTo with the same file as source and target. compressTo reads only
 * the bounds first to choose a sample size, then decodes at that size and writes a JPEG.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes photos small enough to upload: scaled down (by powers of two) until neither side exceeds
 * MAX_SIDE pixels and saved as JPEG at QUALITY.
 */
public class ImageCompressor {

    public static final String TAG = ImageCompressor.class.getSimpleName();
    public static final int MAX_SIDE = 1280;
    public static final int QUALITY = 80;

    /** Compresses the image file in place; a file that is not an image is left as it is. */
    public static void compress(String path) {
        try {
            File file = new File(path);
            // With the same file as source and target, the bitmap is fully decoded before the
            // output stream truncates the file.
            compressTo(file, file);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Writes the compressed copy of source to target (which may be source itself); false when
     * source cannot be read as an image.
     */
    public static boolean compressTo(File source, File target) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // With inJustDecodeBounds the decode fills outWidth and outHeight without allocating
            // pixels.
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            // A file that is not an image leaves the sizes non-positive, so false is returned and
            // nothing is written.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return false;
            }
            int sample = 1;
            // Doubles until both sides fit, e.g. 4000x3000: 1 gives 4000, 2 gives 2000, 4 gives
            // 1000x750, so the sample is 4.
            while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                return false;
            }
            // Opening the stream here, after decoding, is what makes writing over the source safe
            // for in-place compression.
            FileOutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                // The stream is closed and the bitmap's memory released even when compress throws.
                out.close();
                bitmap.recycle();
            }
            return true;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return false;
    }
}
