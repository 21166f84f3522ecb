// Stand-in for Google Sign-In (a sign-in service), with only the members the library calls: silent
// sign-in always gives the local player.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            // Always the shared default here, whatever the builder was given.
            return DEFAULT_GAMES_SIGN_IN;
        }
    }
}
