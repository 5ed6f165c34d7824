/*
 * Builds a client of type ly0 from GoogleSignInOptions and returns a list taken from a given
 * options object.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Collections;
import java.util.List;

public final class GoogleSignInClientFactory extends b01.a {
    @Override
    public final b01.f c(Context context, Looper looper, ClientSettings clientSettings, Object obj, g01.b connectionCallbacks, g01.c connectionFailedListener) {
        // obj must be GoogleSignInOptions, or the cast throws ClassCastException.
        return new ly0(context, looper, clientSettings, (GoogleSignInOptions) obj, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final List a(Object obj) {
        GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) obj;
        // A null options object yields an empty list instead of failing.
        return googleSignInOptions == null ? Collections.emptyList() : googleSignInOptions.v();
    }
}
