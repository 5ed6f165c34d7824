/*
 * A StatusException subtype that is built from a Status and adds nothing else.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class ExtendedStatusException extends StatusException {
    public ExtendedStatusException(Status status) {
        super(status);
    }
}
