package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Used to store the control settings: rating and ad intervals, and the TV show
 * and play switches.
 *
 */
public class StartupControl {
    /**
     * Absent keys keep these defaults. netOrder is empty unless the server sends one.
     */
    @SerializedName("rating_interval")
    public int ratingInterval = 1;

    @SerializedName("ad_interval")
    public int adInterval = 5;

    @SerializedName("tvshow_enabled")
    public boolean tvShowEnabled = true;

    @SerializedName("play_enabled")
    public boolean playEnabled = true;

    @SerializedName("network_order")
    public ArrayList<Integer> netOrder = new ArrayList<>();

    @SerializedName("movie_valid_time")
    public long movieValidTime = 600;

    @SerializedName("embed_play")
    public boolean embedPlay = true;

    @SerializedName("publishing")
    public boolean publishing = false;
}
