// Stand-in for firebase-auth (not served here; a sign-in service): a provider's answer (an ID token or
// access token) that FirebaseAuth exchanges for a user keyed by that token.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
