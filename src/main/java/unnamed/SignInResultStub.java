/*
 * Each of the three overridden callbacks throws UnsupportedOperationException when reached, so
 * passing this object anywhere a sign-in, failure or sign-out result is reported ends in that
 * exception.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/** Sign-in callback that supports none of its operations.
 */
public class SignInResultStub extends SignInCallbackBase {

  @Override
  public void onSignInSuccess(GoogleSignInAccount account, Status status) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void onSignInFailure(Status statusCode) {
    throw new UnsupportedOperationException();
  };

  @Override
  public void onSignOutResult(Status status) {
    throw new UnsupportedOperationException();
  };

}
