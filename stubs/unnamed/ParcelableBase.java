package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Stand-in for Play services' AbstractSafeParcelable under the name the parcel pieces extend; it
 * is the served class.
 */
public abstract class ParcelableBase extends AbstractSafeParcelable {
}
