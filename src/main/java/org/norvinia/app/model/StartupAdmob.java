/*
 * Gson-mapped ad settings: app id, overall visibility, banner units by position, an interstitial
 * unit, and the video ad type and interval.
 */
package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StartupAdmob {

    @SerializedName("app_id")
    public String appId = "";

    @SerializedName("visibility")
    public boolean visibility = false;

    @SerializedName("banner")
    public ArrayList<ModelAdmobUnit> banner = new ArrayList<>();

    @SerializedName("inter")
    public ModelAdmobUnit inter;

    @SerializedName("video_type")
    public int videoAdType = 0;

    @SerializedName("video_interval")
    public int videoAdInterval = 3;

    @SerializedName("video")
    public boolean videoAd;

    @SerializedName("is_admob")
    public boolean isAdmob = true;

    /**
     * Clamps i to the last banner, e.g. i = 5 with 2 banners gives banner 1. It needs at least one
     * banner.
     */
    public String getBannerId(int i) {
        if (i > banner.size() - 1)
            i = banner.size() - 1;
        return banner.get(i).unitId;
    }

    /**
     * Positions past the end count as hidden, unlike getBannerId, which clamps.
     */
    public boolean isVisible(int i) {
        if (i > banner.size() - 1)
            return false;
        return banner.get(i).visibility;
    }

    public boolean isVisibleInter() {
        if (inter == null)
            return false;
        return inter.visibility;
    }
}
