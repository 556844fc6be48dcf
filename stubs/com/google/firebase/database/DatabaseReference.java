/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (not served here): a Query on a path
 * of the export that FirebaseDatabase reads.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String path) {
        // Paths go unchecked here; Firebase rejects '.', '#', '$', '[' and ']'.
        return new DatabaseReference(this.path + "/" + path);
    }
}
