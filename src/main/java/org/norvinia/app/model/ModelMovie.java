/*
 * Holds one list entry read by Gson: its details plus a url field that may hold several addresses
 * separated by ";". A non-empty episode list marks a TV show. A sponsored value of 1, set by
 * createAdModel, marks an ad placeholder with otherwise default fields. The url helpers return the
 * first non-empty address, a random one, or all non-blank ones trimmed.
 */
package org.norvinia.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import org.norvinia.app.MyApp;
import org.norvinia.app.R;
import org.norvinia.app.util.ListUtils;

/**
 * Used to store the information of a movie, a TV show, or an ad item.
 *
 */
public class ModelMovie implements Serializable {
    @SerializedName("id")
    public int id = 0;

    @SerializedName("name")
    public String name = "";

    @SerializedName("story")
    public String story = "";

    @SerializedName("genre")
    public String genre = "";

    @SerializedName("poster")
    public String poster = "";

    @SerializedName("url")
    public String url = "";

    @SerializedName("year")
    public String year = "";

    @SerializedName("country")
    public String country = "";

    @SerializedName("duration")
    public String duration = "";

    @SerializedName("rating")
    public double rating = 0.0;

    @SerializedName("episode")
    public ArrayList<ModelEpisode> episode;

    /**
     * Set to 1 only by createAdModel here; normal entries keep 0.
     */
    public int sponsored = 0;

    public static ModelMovie createAdModel() {
        ModelMovie movie = new ModelMovie();
        movie.sponsored = 1;
        return movie;
    }

    /**
     * Skips empty pieces but does not trim. For example, ";b" gives "b", where
     * ModelEpisode.getFirstUrl would give "", and " ;b" gives " ".
     */
    public String getFirstUrl() {
        String []urls = url.split(";");
        for (String s : urls) {
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }
        return url;
    }

    /**
     * Any piece is equally likely, including empty ones. A url such as ";;" splits into no pieces,
     * so url itself is returned.
     */
    public String getRandUrl() {
        String []urls = url.split(";");
        if (urls.length > 0) {
            Random r = new Random();
            int i = r.nextInt(urls.length);
            return urls[i];
        }
        return url;
    }

    /**
     * Unlike the other url helpers, this returns an empty list for an empty or null url.
     */
    public ArrayList<String> getUrls() {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(url))
            return list;

        String []urls = url.split(";");
        for (String s : urls) {
            if (!TextUtils.isEmpty(s.trim()))
                list.add(s.trim());
        }
        return list;
    }

    /**
     * Builds three lines: a header with the app name, then the title and the first non-empty
     * address, each indented two spaces.
     */
    public String getShareString() {
        String share = "Share from " + MyApp.getContext().getResources().getString(R.string.app_name) + "\n";
        share += "  Title: " + name + "\n";
        share += "  Source: " + getFirstUrl() + "\n";
        return share;
    }

    /**
     * An entry without episodes, as ListUtils judges the list, counts as a movie.
     */
    public boolean isMovie() {
        return ListUtils.isEmpty(episode);
    }
}
