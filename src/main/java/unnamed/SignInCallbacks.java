/*
 * Binder-style interface for receiving a sign-in result with its account and status, a plain
 * status update, or a failure status.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface SignInCallbacks extends IInterface {
  void onSignInResult(GoogleSignInAccount user, Status status);

  void onStatus(Status status);

  void onFailure(Status status);
}
