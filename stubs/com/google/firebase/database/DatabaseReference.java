/*
 * Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): a path in the JSON tree,
 * read once per listener and answered on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Rereads the whole tree from the local file on every call and walks the path through it,
     * instead of querying the database server as the real reference does.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                try {
                    snapshot = new DataSnapshot(readTree());
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                for (String name : path.split("/")) {
                    if (!name.isEmpty()) snapshot = snapshot.child(name);
                }
                listener.onDataChange(snapshot);
            }
        });
    }

    private static JsonElement readTree() throws Exception {
        File file = new File(System.getProperty("firebase.database", "stubs/firebase/database.json"));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{server}", "127.0.0.1:" + Integer.getInteger("backend.port", 8091)));
    }
}
