// Stand-in for firebase-database (not served here): its server side, as the app's Cloud Functions
// reach it with the Admin SDK, which reads a location's value at once. Not part of the client library.
package com.google.firebase.database;

public final class ServerSide {
    private ServerSide() {
    }

    /** The value now at the location, as plain maps and values; null when there is none. */
    public static Object read(DatabaseReference ref) {
        return ref.database.repo.get(ref.path);
    }
}
