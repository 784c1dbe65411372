// Stand-in for firebase-auth (not served here; a sign-in service): why a sign-in or account call failed.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
