/*
 * Serves two sign-in maintenance requests, and each one first checks that the UID of the binder
 * caller belongs to Google Play services, throwing SecurityException otherwise. The reset request
 * clears the shared auth helper. The revoke request reads the saved account from the sign-in store
 * and builds a sign-in client from that account's saved options, or from the default options when
 * no account is saved. It then revokes access or only signs out.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class AccountRevokeOperation extends RevocationServiceBase {
    public final Context context;

    public AccountRevokeOperation(Context context) {
        this.context = context;
    }

    /**
     * Binder.getCallingUid reports the sender of the incoming transaction being handled on this
     * thread, so the check means something only while such a call is being served.
     */
    public final void checkCallerIsGooglePlay() {
        if (!UidVerifier.isGooglePlayServicesUid(this.context, Binder.getCallingUid())) {
            int callingUid = Binder.getCallingUid();
            // 52 is only a starting capacity; the builder grows if the message is longer.
            StringBuilder sb = new StringBuilder(52);
            sb.append("Calling UID ");
            sb.append(callingUid);
            sb.append(" is not Google Play services.");
            throw new SecurityException(sb.toString());
        }
    }

    @Override // unnamed.RevocationServiceBase
    public final void clearAccount() {
        // The check runs first, so a foreign caller gets the exception before anything is reset.
        checkCallerIsGooglePlay();
        GoogleAuthHelper.getInstance(this.context).reset();
    }

    @Override // unnamed.RevocationServiceBase
    public final void run() {
        checkCallerIsGooglePlay();
        SignInStore store = SignInStore.getInstance(this.context);
        GoogleSignInAccount account = store.getSavedAccount();
        // Default options are used only when no saved account exists.
        GoogleSignInOptions options = GoogleSignInOptions.p;
        if (account != null) {
            options = store.getSavedOptions();
        }
        SignInClient client = SignInClientFactory.create(this.context, options);
        // A saved account has its access revoked, using its own saved options. Without one, the
        // client is only signed out.
        if (account != null) {
            client.revokeAccess();
        } else {
            client.signOut();
        }
    }
}
