package unnamed;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;

/**
 * Stand-in for Play services' sign-in Storage under the name GoogleAuthHelper uses: the saved
 * default account and options; each member hands on to the served Storage.
 */
public final class SignInStorage {

    public final Storage storage;

    public SignInStorage(Storage storage) {
        this.storage = storage;
    }

    public static SignInStorage getInstance(Context context) {
        return new SignInStorage(Storage.getInstance(context));
    }

    public GoogleSignInAccount loadAccount() {
        return storage.getSavedDefaultGoogleSignInAccount();
    }

    public GoogleSignInOptions loadOptions() {
        return storage.getSavedDefaultGoogleSignInOptions();
    }

    public void saveAccount(GoogleSignInAccount account, GoogleSignInOptions options) {
        storage.saveDefaultGoogleSignInAccount(account, options);
    }

    public void clear() {
        storage.clear();
    }
}
