/*
 * writeTo hands the parent a wrapper stream, so every part the parent writes passes through the
 * two overridden write methods. They forward the bytes to the real stream and add to a running
 * total. The total lives in the wrapper, so each writeTo call counts again from zero.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * The served HttpMime MultipartEntity that, while it is written to the connection, tells the
 * listener how many bytes have gone so far, for the upload screens' progress bars (they divide
 * by getContentLength()).
 */
public class ProgressMultipartEntity extends MultipartEntity {

    public static final String TAG = "ProgressMultipartEntity";

    public final ProgressListener listener;

    public ProgressMultipartEntity(HttpMultipartMode mode, String boundary, Charset charset, ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    /** Told the bytes written so far, after each write. */
    public interface ProgressListener {
        void onProgress(long bytes);
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            public long written = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Overridden because FilterOutputStream would otherwise pass the array through
                // write(int) one byte at a time.
                out.write(b, off, len);
                // Counted only after the write returns, so the total covers bytes the stream
                // accepted. For example, two 8192-byte chunks report 8192 and then 16384.
                report(len);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                report(1);
            }

            // Runs on whatever thread calls writeTo. An exception from the listener is logged and
            // does not stop the upload.
            public void report(int count) {
                written += count;
                try {
                    if (listener != null) {
                        listener.onProgress(written);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }
}
