/*
 * Holds the genre, year and country lists that Gson fills from a JSON object, and converts in both
 * directions between a numeric id and its display name. Lookups by id return the matching entry or
 * its name, with "All" as the name for an empty list or an unknown id. Lookups by name return the
 * id, with -1 for "All", an empty or null name, or no match. Every lookup is a linear scan that
 * stops at the first match, so when ids or names repeat, the earliest entry wins.
 */
package org.norvinia.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.norvinia.app.util.ListUtils;

public class StartupStatic {
    /**
     * Gson fills these from the JSON keys "genre", "year" and "country"; a key missing from the
     * JSON leaves its list null.
     */
    @SerializedName("genre")
    public ArrayList<IndexableString> genres;
    @SerializedName("year")
    public ArrayList<IndexableString> years;
    @SerializedName("country")
    public ArrayList<IndexableString> countries;

    /**
     * Returns null both when the list is null or empty and when no entry has this id, so callers
     * cannot tell the two cases apart.
     */
    public IndexableString getGenre(int genreId) {
        if (ListUtils.isEmpty(genres))
            return null;

        for (IndexableString indexableString : genres)
            if (indexableString.id == genreId)
                return indexableString;

        return null;
    }

    public IndexableString getCountry(int countryId) {
        if (ListUtils.isEmpty(countries))
            return null;

        for (IndexableString indexableString : countries)
            if (indexableString.id == countryId)
                return indexableString;

        return null;
    }

    /**
     * "All" serves as both the empty-list and the no-match result; for example, an id of -1 yields
     * "All" unless an entry actually has id -1.
     */
    public String getGenreString(int genreId) {
        if (ListUtils.isEmpty(genres))
            return "All";

        for (IndexableString indexableString : genres)
            if (indexableString.id == genreId)
                return indexableString.name;

        return "All";
    }

    public String getYearString(int yearId) {
        if (ListUtils.isEmpty(years))
            return "All";

        for (IndexableString indexableString : years)
            if (indexableString.id == yearId)
                return indexableString.name;

        return "All";
    }

    public String getCountryString(int countryId) {
        if (ListUtils.isEmpty(countries))
            return "All";

        for (IndexableString indexableString : countries)
            if (indexableString.id == countryId)
                return indexableString.name;

        return "All";
    }

    /**
     * Does the reverse of getGenreString: "All" maps back to -1, so an unknown id turns into "All"
     * and then into -1. TextUtils.isEmpty treats null as empty.
     */
    public int getGenreId(String genreString) {
        if (TextUtils.equals(genreString, "All") || TextUtils.isEmpty(genreString))
            return -1;

        for (IndexableString indexableString : genres)
            if (TextUtils.equals(genreString, indexableString.name))
                return indexableString.id;

        return -1;
    }

    public int getYearId(String yearString) {
        if (TextUtils.equals(yearString, "All") || TextUtils.isEmpty(yearString))
            return -1;

        for (IndexableString indexableString : years)
            if (TextUtils.equals(yearString, indexableString.name))
                return indexableString.id;

        return -1;
    }

    public int getCountryId(String countryString) {
        if (TextUtils.equals(countryString, "All") || TextUtils.isEmpty(countryString))
            return -1;

        for (IndexableString indexableString : countries)
            if (TextUtils.equals(countryString, indexableString.name))
                return indexableString.id;

        return -1;
    }
}
