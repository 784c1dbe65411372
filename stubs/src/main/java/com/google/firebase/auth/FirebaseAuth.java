// Stand-in for firebase-auth (not served here; a sign-in service): accounts kept in memory for the
// life of the process. Email accounts need their password; Google and Facebook credentials are
// exchanged for the user keyed by the provider's token (made on first use). Results come as Tasks of
// the served play-services-tasks, completed on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, FirebaseUser> byEmail = new HashMap<>();
    private final Map<String, FirebaseUser> byProviderToken = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.uid;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // Every failure here is a plain FirebaseAuthException with a message, while the real
            // library raises subclasses such as FirebaseAuthInvalidCredentialsException or
            // FirebaseAuthUserCollisionException, which callers may test for.
            return failed(new FirebaseAuthException("The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return failed(new FirebaseAuthException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        synchronized (this) {
            if (byEmail.containsKey(email.toLowerCase())) {
                return failed(new FirebaseAuthException("The email address is already in use by another account."));
            }
            FirebaseUser user = new FirebaseUser(newUid());
            user.email = email;
            user.password = password;
            byEmail.put(email.toLowerCase(), user);
            return signIn(user, true);
        }
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user;
        synchronized (this) {
            user = email == null ? null : byEmail.get(email.toLowerCase());
        }
        if (user == null) {
            return failed(new FirebaseAuthException("There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!user.password.equals(password)) {
            return failed(new FirebaseAuthException("The password is invalid or the user does not have a password."));
        }
        return signIn(user, false);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.token == null || credential.token.isEmpty()) {
            return failed(new FirebaseAuthException("The supplied auth credential is malformed or has expired."));
        }
        synchronized (this) {
            // Users are keyed by provider and token, so a fresh token for the same provider
            // account makes a new user, while real Firebase ties the user to the provider account
            // itself.
            String key = credential.provider + "/" + credential.token;
            FirebaseUser user = byProviderToken.get(key);
            boolean isNew = user == null;
            if (isNew) {
                user = new FirebaseUser(newUid());
                byProviderToken.put(key, user);
            }
            return signIn(user, isNew);
        }
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (this) {
            if (email == null || !byEmail.containsKey(email.toLowerCase())) {
                return failed(new FirebaseAuthException("There is no user record corresponding to this identifier. The user may have been deleted."));
            }
        }
        // No email is sent here; the task just succeeds for an address that has an account.
        return done(null);
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        main.post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    private Task<AuthResult> signIn(FirebaseUser user, boolean isNew) {
        currentUser = user;
        notifyListeners();
        return done(new AuthResult(isNew));
    }

    private void notifyListeners() {
        List<AuthStateListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (AuthStateListener l : copy) {
            main.post(() -> {
                if (listeners.contains(l)) l.onAuthStateChanged(this);
            });
        }
    }

    private static final SecureRandom random = new SecureRandom();

    private static String newUid() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 28; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        main.post(() -> source.setResult(result));
        return source.getTask();
    }

    private static <T> Task<T> failed(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        main.post(() -> source.setException(e));
        return source.getTask();
    }
}
