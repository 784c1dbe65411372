// Stand-in for firebase-database (not served here): an in-memory JSON tree per database instance, for
// the life of the process, with the references, queries, listeners and snapshots that the app calls.
// Instances are told apart by URL; the default one is the URL the Firebase app's options give.
package com.google.firebase.database;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
    final String url;
    final Repo repo = new Repo();

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        String url = null;
        try {
            url = FirebaseApp.getInstance().getOptions().getDatabaseUrl();
        } catch (IllegalStateException e) {
            // no Firebase app: the default instance stands alone
        }
        return getInstance(url == null ? "https://default.firebaseio.example" : url);
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        return getInstance();
    }

    public static FirebaseDatabase getInstance(FirebaseApp app, String url) {
        return getInstance(url);
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        String key = normalize(url);
        FirebaseDatabase db = instances.get(key);
        if (db == null) {
            db = new FirebaseDatabase(key);
            instances.put(key, db);
        }
        return db;
    }

    private static String normalize(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) throw new DatabaseException("Invalid Firebase Database url: " + url);
        return uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A reference from a full URL: the instance of its host, at its path. */
    public DatabaseReference getReferenceFromUrl(String url) {
        List<String> segments = Uri.parse(url).getPathSegments();
        return getInstance(url).getReference(String.join("/", segments));
    }

    public void goOnline() {
    }
}
