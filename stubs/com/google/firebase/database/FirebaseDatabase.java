// Stand-in for the Firebase Realtime Database, whose server this build cannot reach: a small
// working database kept in this process's memory.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the value and the listeners of each node, by path, for as long as the app runs. */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Values are kept per exact path, so a parent's listeners miss a child's changes, unlike
     * Firebase.
     */
    final Map<String, Object> values = new HashMap<>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
