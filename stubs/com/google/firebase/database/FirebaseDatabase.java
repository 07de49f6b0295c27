// Replacement for the Firebase Realtime Database client, which no registry here serves: one in-memory
// JSON tree for the process. Paths are split on "/", values are stored through Gson, and listeners are
// answered at once on the calling thread.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
