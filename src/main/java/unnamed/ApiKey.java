/*
 * Identifies an API together with its options so the pair can serve as a map or set key. The hash
 * is computed once in the constructor from both parts, and equals compares the same two parts, so
 * equal keys always share the same hash.
 */
package unnamed;

import com.google.android.gms.common.internal.Objects;

public final class ApiKey<O extends PendingRequest.Options> {
    /**
     * Computed once at construction; hashCode returns it without recomputing from api and options.
     */
    public final int hash;
    public final PendingRequest<O> api;
    public final O options;

    public ApiKey(PendingRequest<O> api, O options) {
        this.api = api;
        this.options = options;
        this.hash = Objects.hashCode(api, options);
    }

    public static <O extends PendingRequest.Options> ApiKey<O> of(PendingRequest<O> api, O options) {
        return new ApiKey<>(api, options);
    }

    public final String getApiName() {
        return api.getName();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ApiKey)) {
            return false;
        }

        ApiKey<?> apiKey = (ApiKey<?>) obj;

        return Objects.equal(this.api, apiKey.api) && Objects.equal(this.options, apiKey.options);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
