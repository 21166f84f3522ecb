// Stand-in for Google Sign-In (a sign-in service), with only the members the library calls: silent
// sign-in always gives the local player.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** An account known only by its id and display name; the local player has no email or photo. */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        // The whole display name stands in here; the real account gives the given name alone.
        return displayName;
    }

    public String getFamilyName() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
