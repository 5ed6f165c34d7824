/*
 * Rebuilds a SignInAccount from a parcel by walking its fields until the end position returned by
 * l51.u. Field id 4 fills the first string, id 8 the second, and id 7 the GoogleSignInAccount.
 * Every other id is passed to l51.t. The three values then go to the constructor in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = l51.u(parcel);
        GoogleSignInAccount googleSignInAccount = null;
        // If a field is absent, its string stays empty and the account stays null.
        String value4 = "";
        String value8 = value4;
        while (parcel.dataPosition() < end) {
            int header = l51.n(parcel);
            int fieldId = l51.h(header);
            if (fieldId == 4) {
                value4 = l51.c(parcel, header);
            } else if (fieldId != 7) {
                if (fieldId != 8) {
                    l51.t(parcel, header);
                } else {
                    value8 = l51.c(parcel, header);
                }
            } else {
                googleSignInAccount = l51.b(parcel, header, GoogleSignInAccount.CREATOR);
            }
        }
        l51.g(parcel, end);
        return new SignInAccount(value4, googleSignInAccount, value8);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInAccount[size];
    }
}
