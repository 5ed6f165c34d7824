/*
 * Turns a Status into an Exception for callers that report failures by throwing.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface StatusConverter {
    Exception toException(Status status);
}
