// Stand-in for the Firebase Realtime Database, whose server this build cannot reach: a small
// working database kept in this process's memory.
package com.google.firebase.database;

/** The value of one node at one moment. */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The node's value, or null where the node has none. */
    public <T> T getValue(Class<T> type) {
        // Only casts, throwing ClassCastException on a mismatch; Firebase converts the value to
        // the asked type.
        return type.cast(value);
    }
}
