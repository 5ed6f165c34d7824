package unnamed;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Stand-in for Play services' GoogleSignInClient under the name SignInClientFactory makes (the
 * served client's constructor is not public): holds the served client for the given options.
 */
public final class AccountSignInClient {

    public final GoogleSignInClient client;

    public AccountSignInClient(Context context, GoogleSignInOptions options) {
        this.client = GoogleSignIn.getClient(context, options);
    }
}
