// Stand-in for the Firebase Realtime Database, whose server this build cannot reach: a small
// working database kept in this process's memory.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Names one node by its path; the root's path is empty. */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        // Joins names as given; Firebase also rejects paths with '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Sends the node's current value, and again each later change, to the listener on the main
     * looper, always after this call has returned.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        deliver(listener, database.values.get(path));
        return listener;
    }

    /** Stops sending the node's changes to the listener. */
    public void removeEventListener(ValueEventListener listener) {
        database.listeners.getOrDefault(path, new ArrayList<>()).remove(listener);
    }

    /** Sets the node's value, as the database's owner does, and tells the node's listeners. */
    public void setValue(Object value) {
        database.values.put(path, value);
        for (ValueEventListener listener : database.listeners.getOrDefault(path, new ArrayList<>())) {
            deliver(listener, value);
        }
    }

    private static void deliver(final ValueEventListener listener, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
