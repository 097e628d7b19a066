// Stand-in for Firebase Auth's FirebaseUser (not served here): named after its email address,
// with no photo, as an email and password account has none.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return email.substring(0, email.indexOf('@'));
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
