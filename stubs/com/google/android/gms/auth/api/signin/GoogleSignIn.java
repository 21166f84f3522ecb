// Stand-in for Google Sign-In (a sign-in service), with only the members the library calls: silent
// sign-in always gives the local player.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Null until silentSignIn runs in this process; the real one recalls earlier sessions.
        return lastSignedInAccount;
    }

    static void signedIn(GoogleSignInAccount account) {
        lastSignedInAccount = account;
    }
}
