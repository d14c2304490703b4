// Stand-in for the Firebase Realtime Database, whose server this build cannot reach: a small
// working database kept in this process's memory.
package com.google.firebase.database;

public class DatabaseError {
}
