package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Used to store the slides and the sub-categories of Home.
 *
 */
public class StartupHome {
    /**
     * Both lists are non-null unless the JSON sets them to null.
     */
    @SerializedName("slide")
    public ArrayList<ModelMovie> slide = new ArrayList<>();

    @SerializedName("data")
    public ArrayList<ModelHomeItem> data = new ArrayList<>();
}
