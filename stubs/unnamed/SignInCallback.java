package unnamed;

/** Stand-in for Play services' sign-in listener under the name GacSignInLoader implements: told when a sign-in ends. */
public interface SignInCallback {

    void onSignInComplete();
}
