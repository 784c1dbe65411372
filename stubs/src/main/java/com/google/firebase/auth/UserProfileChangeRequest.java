// Stand-in for firebase-auth (not served here; a sign-in service): a change of a user's name or photo.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Unlike the library's request, this one has no public getters; only the code in this package,
 * such as FirebaseUser.updateProfile, reads its fields.
 */
public class UserProfileChangeRequest {
    final String displayName;
    final Uri photoUri;
    final boolean setName;
    final boolean setPhoto;

    private UserProfileChangeRequest(Builder b) {
        displayName = b.displayName;
        photoUri = b.photoUri;
        setName = b.setName;
        setPhoto = b.setPhoto;
    }

    public static class Builder {
        private String displayName;
        private Uri photoUri;
        private boolean setName;
        private boolean setPhoto;

        public String getDisplayName() {
            return displayName;
        }

        public Builder setDisplayName(String name) {
            displayName = name;
            setName = true;
            return this;
        }

        public Uri getPhotoUri() {
            return photoUri;
        }

        public Builder setPhotoUri(Uri uri) {
            photoUri = uri;
            setPhoto = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(this);
        }
    }
}
