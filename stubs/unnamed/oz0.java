package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' ConnectionResult under the one-letter name oz0 (the served class is
 * final, so this one holds it): x() is isSuccess(), and the text is the served result's.
 */
public class oz0 {

    public final ConnectionResult result;

    public oz0(ConnectionResult result) {
        this.result = result;
    }

    /** Whether the connection succeeded. */
    public boolean x() {
        return result.isSuccess();
    }

    @Override
    public String toString() {
        return String.valueOf(result);
    }
}
