/*
 * Sign-in client whose sign-out and revoke calls depend on a sign-in mode resolved on first use.
 * signInState is static, so once it leaves UNSET the mode is cached for every instance and never
 * re-evaluated.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.dynamite.DynamiteModule;

public class SignInClient
        extends ServiceClient<GoogleSignInOptions> {
    public static int signInState = 1;

    public SignInClient(Context context, GoogleSignInOptions googleSignInOptions) {
        super(context, AuthApis.SIGN_IN, googleSignInOptions, new ExceptionMapper());
    }

    public final synchronized int resolveSignInMode() {
        if (signInState == 1) {
            Context context = this.getContext();
            DialogUtils dialogUtils = DialogUtils.getInstance();
            // A status of 0 selects STANDARD (4). Otherwise, LEGACY (2) is chosen if a resolution
            // intent exists or the DynamiteModule check returns 0, and FALLBACK (3) is chosen if
            // neither holds.
            int status = dialogUtils.getAvailabilityStatus(context, 12451000);
            if (status == 0) {
                signInState = 4;
            } else if (dialogUtils.getResolutionIntent(context, status, null) != null || DynamiteModule.a(context, "com.google.android.gms.auth.api.fallback") == 0) {
                signInState = 2;
            } else {
                signInState = 3;
            }
        }
        return signInState;
    }

    public FunctionInput<Void> revokeAccess() {
        // The flag passed to SignInHelper is true only in FALLBACK mode. Calling this resolves the
        // mode first if it is still unset.
        return TaskConversions.toVoidTask(SignInHelper.revokeAccess(this.getClient(), this.getContext(), this.resolveSignInMode() == 3));
    }

    public FunctionInput<Void> signOut() {
        return TaskConversions.toVoidTask(SignInHelper.signOut(this.getClient(), this.getContext(), this.resolveSignInMode() == 3));
    }

    /**
     * Values stored in signInState. UNSET is the starting value that triggers resolution.
     */
    public static final class SignInMode {
        public static final int FALLBACK = 3;
        public static final int LEGACY = 2;
        public static final int STANDARD = 4;
        public static final int UNSET = 1;
    }

}
