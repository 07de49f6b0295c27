// Replacement for the Firebase Realtime Database client's DatabaseReference: a path into the in-memory
// tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Keys are not checked here, unlike the real client, which throws DatabaseException for keys
     * holding '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    private String[] segments() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }

    // Stores the value's fields at this path; null removes what is there.
    public void setValue(Object value) {
        String[] keys = segments();
        synchronized (database) {
            JsonObject node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = node.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(keys[i], next);
                }
                node = next.getAsJsonObject();
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.add(keys[keys.length - 1], new Gson().toJsonTree(value));
            }
        }
    }

    /**
     * onCancelled is never called here, unlike the real client, which calls it when a read is
     * refused.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = database.root;
        synchronized (database) {
            for (String key : segments()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
