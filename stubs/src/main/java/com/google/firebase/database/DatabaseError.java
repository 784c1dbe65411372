// Stand-in for firebase-database (not served here): why a read or write failed. The in-memory
// database never fails, so none is made; the app's error paths read its message.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
