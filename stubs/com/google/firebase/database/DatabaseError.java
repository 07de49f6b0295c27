// Replacement for the Firebase Realtime Database client's DatabaseError: a failed read and its message.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
