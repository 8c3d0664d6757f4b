/*
 * Turns a movie's comma-separated country and genre id strings into lists of IndexableString
 * entries looked up in the server statics held by AppConfig, and joins such a list into one
 * display string. getCountries and getGenres run the same loop: split, parse each id, look it up,
 * and keep only hits. An id that fails to parse or has no entry is dropped rather than failing the
 * whole list. join is meant to take their results.
 */
package org.norvinia.app.activity.movie;

import android.text.TextUtils;

import java.util.ArrayList;

import org.norvinia.app.model.IndexableString;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.ListUtils;

public class MovieFormatter {

    public static ArrayList<IndexableString> getCountries(ModelMovie movie) {
        ArrayList<IndexableString> countries = new ArrayList<>();
        // TextUtils.split returns an empty array for an empty string, so an empty country field
        // gives an empty list.
        String[] ids = TextUtils.split(movie.country, ",");
        for (int i = 0; i < ids.length; i++) {
            String idText = ids[i];
            try {
                // Ids are not trimmed, so "1, 2" parses 1 but throws on " 2", which is logged and
                // skipped.
                int id = Integer.parseInt(idText);
                // Ids with no entry in the statics return null and are left out of the list.
                IndexableString country = AppConfig.getServerInfo().statics.getCountry(id);
                if (country != null) {
                    countries.add(country);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return countries;
    }

    public static ArrayList<IndexableString> getGenres(ModelMovie movie) {
        ArrayList<IndexableString> genres = new ArrayList<>();
        String[] ids = TextUtils.split(movie.genre, ",");
        for (int i = 0; i < ids.length; i++) {
            String idText = ids[i];
            try {
                // Same parse-and-lookup rule as for countries; a bad or unknown genre id only
                // drops that one genre.
                int id = Integer.parseInt(idText);
                IndexableString genre = AppConfig.getServerInfo().statics.getGenre(id);
                if (genre != null) {
                    genres.add(genre);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return genres;
    }

    public static String join(ArrayList<IndexableString> collection) {
        String result = "";
        // A null or empty list gives an empty string; names A, B, C give "A, B, C" with no
        // trailing separator.
        if (!ListUtils.isEmpty(collection)) {
            result = collection.get(0).getName();
            for (int i = 1; i < collection.size(); i++)
                result += ", " + collection.get(i).getName();
        }
        return result;
    }

}
