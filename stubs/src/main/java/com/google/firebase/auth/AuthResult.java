// Stand-in for firebase-auth (not served here; a sign-in service): the user a sign-in gave, and
// whether the account was made by it.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;
    private final AdditionalUserInfo info;

    AuthResult(FirebaseUser user, boolean isNewUser) {
        this.user = user;
        this.info = new AdditionalUserInfo(isNewUser);
    }

    public FirebaseUser getUser() {
        return user;
    }

    public AdditionalUserInfo getAdditionalUserInfo() {
        return info;
    }

    public static class AdditionalUserInfo {
        private final boolean isNewUser;

        AdditionalUserInfo(boolean isNewUser) {
            this.isNewUser = isNewUser;
        }

        public boolean isNewUser() {
            return isNewUser;
        }
    }
}
