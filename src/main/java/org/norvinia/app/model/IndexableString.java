/*
 * Gson-mapped pair of a numeric id and its display name. Gson uses the no-argument constructor,
 * and the other one builds a pair in code.
 */
package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An id and its name, as the server config lists genres, years and countries.
 */
public class IndexableString {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    public IndexableString() {
    }

    public IndexableString(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
