/*
 * Builds an AccountSignInClient from a context and sign-in options, throwing before construction
 * when the options are null.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.Preconditions;

public final class SignInClientFactory {
    public static AccountSignInClient create(
            Context context,
            GoogleSignInOptions signInOptions
    ) {
        Preconditions.checkNotNull(signInOptions);
        return new AccountSignInClient(context, signInOptions);
    }
}
