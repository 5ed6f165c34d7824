package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' base of the sign-in service callbacks: what the sign-in service
 * reports back (a signed-in account, a failed sign-in, the result of a sign-out).
 */
public abstract class SignInCallbackBase {

    public abstract void onSignInSuccess(GoogleSignInAccount account, Status status);

    public abstract void onSignInFailure(Status status);

    public abstract void onSignOutResult(Status status);
}
