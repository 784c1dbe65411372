// Stand-in for firebase-auth (not served here; a sign-in service): an account of the in-memory
// FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    final String uid;
    String displayName;
    String email;
    Uri photoUrl;
    String phoneNumber;
    String password;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // Name and photo changes apply at once to this in-memory account; the library's
        // updateProfile sends them to the sign-in service and can fail.
        if (request.setName) displayName = request.displayName;
        if (request.setPhoto) photoUrl = request.photoUri;
        return FirebaseAuth.done(null);
    }
}
