/*
 * Stand-in for Firebase Realtime Database, which can't be had here: the tree is read from the JSON
 * file named by the setting firebase.database (default stubs/firebase/database.json), where
 * {server} stands for 127.0.0.1:<backend.port>, the backend stand-in.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
