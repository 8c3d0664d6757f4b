/*
 * Stand-in for Firebase's DataSnapshot (see FirebaseDatabase): one node of the JSON tree.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public DataSnapshot child(String name) {
        JsonElement child = value != null && value.isJsonObject() ? value.getAsJsonObject().get(name) : null;
        return new DataSnapshot(child);
    }

    /** The node as the given type, or null where the tree has no such node. */
    public <T> T getValue(Class<T> type) {
        return value == null || value.isJsonNull() ? null : new Gson().fromJson(value, type);
    }
}
