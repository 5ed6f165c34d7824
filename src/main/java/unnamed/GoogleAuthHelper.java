/*
 * Keeps one process-wide helper around a SignInStorage, and loads the stored account and options
 * once, when that helper is first built. Reset and save calls are forwarded to the storage.
 * Because getInstance hands getOrCreate the application context, the first creation gets that
 * context rather than the caller's.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class GoogleAuthHelper {
	public static GoogleAuthHelper instance;
	public SignInStorage client;

	public GoogleAuthHelper(Context context) {
		client = SignInStorage.getInstance(context);
		client.loadAccount();
		client.loadOptions();
	}

	public static synchronized GoogleAuthHelper getInstance(Context context) {
		GoogleAuthHelper orCreate;
		synchronized (GoogleAuthHelper.class) {
			orCreate = getOrCreate(context.getApplicationContext());
		}
		return orCreate;
	}

	public static synchronized GoogleAuthHelper getOrCreate(Context context) {
		GoogleAuthHelper googleAuthHelper;
		synchronized (GoogleAuthHelper.class) {
			if (instance != null) {
				googleAuthHelper = instance;
			} else {
				// Lazy creation runs under the class lock, so concurrent first calls build only
				// one helper.
				instance = new GoogleAuthHelper(context);
				googleAuthHelper = instance;
			}
		}
		return googleAuthHelper;
	}

	public final synchronized void reset() {
		client.clear();
	}

	public final synchronized void saveAccount(GoogleSignInOptions googleSignInOptions, GoogleSignInAccount googleSignInAccount) {
		client.saveAccount(googleSignInAccount, googleSignInOptions);
	}
}
