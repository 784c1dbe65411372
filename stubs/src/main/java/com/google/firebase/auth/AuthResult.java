// Stand-in for firebase-auth (not served here; a sign-in service): whether a sign-in made the account.
package com.google.firebase.auth;

public class AuthResult {
    private final AdditionalUserInfo info;

    AuthResult(boolean isNewUser) {
        this.info = new AdditionalUserInfo(isNewUser);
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
