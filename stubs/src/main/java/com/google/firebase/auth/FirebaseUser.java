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
    final String providerId;

    FirebaseUser(String uid, String providerId) {
        this.uid = uid;
        this.providerId = providerId;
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

    public String getProviderId() {
        return providerId;
    }

    public boolean isAnonymous() {
        return false;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.setName) displayName = request.displayName;
        if (request.setPhoto) photoUrl = request.photoUri;
        return FirebaseAuth.done(null);
    }
}
