/*
 * Gson-mapped Home section: a titled row of movies with type, genre, sort and related settings.
 * Genre -1 and an empty movie list apply when the JSON leaves those keys out.
 */
package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Used to store the information of a sub-category of Home.
 * 
 */
public class ModelHomeItem {

    @SerializedName("name")
    public String name;
    
    @SerializedName("type")
    public int type = 0;

    @SerializedName("genre")
    public int genre = -1;

    @SerializedName("orderby")
    public int orderby = 0;

    @SerializedName("list")
    public ArrayList<ModelMovie> movies = new ArrayList<>();

    @SerializedName("related")
    public boolean related = false;
}
