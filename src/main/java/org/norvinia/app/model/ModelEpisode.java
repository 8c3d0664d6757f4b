/*
 * Holds one episode's id, name and semicolon-separated url field as read by Gson, with helpers
 * that split that field into single addresses.
 */
package org.norvinia.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Used to store the information of an episode of a TV show.
 * 
 */
public class ModelEpisode implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;

    /**
     * Returns the text before the first ";", untrimmed, e.g. "a;b" gives "a".
     */
    public String getFirstUrl() {
        String []urls = url.split(";");
        if (urls.length > 0)
            return urls[0];
        return url;
    }

    /**
     * Trims each piece and drops blank ones, e.g. " a ; ;b" gives [a, b].
     */
    public ArrayList<String> getUrls() {
        String []urls = url.split(";");
        ArrayList<String> list = new ArrayList<>();
        for (String s : urls) {
            if (!TextUtils.isEmpty(s.trim()))
                list.add(s.trim());
        }
        return list;
    }
}
