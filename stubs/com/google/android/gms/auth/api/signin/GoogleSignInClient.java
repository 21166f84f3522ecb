// Stand-in for Google Sign-In (a sign-in service), with only the members the library calls: silent
// sign-in always gives the local player.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = new GoogleSignInAccount("local-player", "Local Player");
        GoogleSignIn.signedIn(account);
        return Task.forResult(account);
    }
}
