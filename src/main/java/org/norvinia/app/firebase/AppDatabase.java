/*
 * Gives the Firebase Realtime Database node for this app, named after the package string.
 */
package org.norvinia.app.firebase;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AppDatabase {

    public static DatabaseReference getRootReference() {
        // The dots become hyphens, so the child key is "org-norvinia-app", because Firebase keys
        // cannot contain '.'.
        return FirebaseDatabase.getInstance().getReference().child("org.norvinia.app".replace(".", "-"));
    }
}
