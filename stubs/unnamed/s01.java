package unnamed;

import com.google.android.gms.common.internal.Objects;

/**
 * Stand-in for Play services' ApiKey under the one-letter name s01 (the app's own copy, ApiKey, is
 * final): the key of an API in a result map; a() is the API's name.
 */
public class s01<O extends PendingRequest.Options> {

    public final PendingRequest<O> api;

    public s01(PendingRequest<O> api) {
        this.api = api;
    }

    public String a() {
        return api.getName();
    }

    @Override
    public boolean equals(Object o) {
        // Only the API is compared, where Play services' ApiKey also compares its options.
        return o instanceof s01 && Objects.equal(api, ((s01<?>) o).api);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(api);
    }
}
