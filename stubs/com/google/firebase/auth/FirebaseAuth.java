// Stand-in for Firebase Auth (not served here): signs in any well-formed email with a non-empty
// password, on this device only.
package com.google.firebase.auth;

import android.util.Patterns;
import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() || password.isEmpty())
            return new Task<>(new IllegalArgumentException("The email address or password is invalid."));
        currentUser = new FirebaseUser(email);
        return new Task<>(null);
    }
}
