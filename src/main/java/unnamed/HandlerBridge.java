/*
 * Declares the Handler-style operations its users call: obtaining messages with a what code and
 * int arguments or an object, checking for messages by code, sending a delayed message by code,
 * removing messages by code, and returning the looper.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

public interface HandlerBridge {
    Message obtainMessage(int n, int n2, int n3);

    Message obtainMessage(int n, Object obj);

    Message obtainMessage(int n, int n2, int n3, Object obj);

    Looper getLooper();

    boolean hasMessages(int n);

    boolean sendDelayed(int n, long delay);

    void removeMessages(int n);
}
