/*
 * Keeps a most-recent-first list of watched movies, persisted as JSON through SharedDataStorage.
 * load decodes the stored text into a new instance, and any failure yields an empty history.
 * record moves a movie to the front, trims to the size limit and saves. remove saves only when
 * something was removed. Movies are matched by id, not by object identity.
 */
package org.norvinia.app.startup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.norvinia.app.MyApp;
import org.norvinia.app.util.ListUtils;
import org.norvinia.app.util.SharedDataStorage;
import org.norvinia.app.model.ModelMovie;

public class WatchHistory {

    private static String historyKey = "app_watch_history";
    private static String storageSuffix = "watch_history";

    private List<ModelMovie> movies;
    /**
     * Upper bound on stored entries, applied in record.
     */
    private final int maxSize = 30;

    public WatchHistory() {
        movies = new ArrayList<>();
    }

    public static WatchHistory load() {
        try {
            // The stored text is a JSON object whose historyKey field holds the movie array as a
            // JSON string, so decoding takes two passes.
            org.json.JSONObject json = new org.json.JSONObject(SharedDataStorage.loadSharedData(MyApp.getContext(), storageSuffix));
            final String data = json.getString(historyKey);
            Gson gson = new Gson();
            ArrayList<ModelMovie> loadedMovies = gson.fromJson(data, new TypeToken<ArrayList<ModelMovie>>() {
            }.getType());
            // A null result from Gson, such as for a stored "null", becomes an empty list.
            ArrayList<ModelMovie> movieList = ListUtils.isEmpty(loadedMovies) ? new ArrayList<>() : loadedMovies;
            WatchHistory history = new WatchHistory();
            history.setMovies(movieList);
            return history;
        } catch (Exception ignored) {

        }
        return new WatchHistory();
    }

    public void save() {
        try {
            JSONObject json = new JSONObject();
            Gson gson = new Gson();
            json.put(historyKey, gson.toJson(movies));
            SharedDataStorage.saveSharedData(MyApp.getContext(), json.toString(), storageSuffix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy so callers cannot reorder the stored list; the movie objects themselves are
     * shared.
     */
    public List<ModelMovie> getMovies() {
        ArrayList<ModelMovie> list = new ArrayList<>();
        list.addAll(movies);
        return list;
    }

    public void setMovies(ArrayList<ModelMovie> movies) {
        this.movies = movies;
    }

    /**
     * Linear scan returning the first entry with that id, or null.
     */
    public ModelMovie findMovieById(int id) {
        if (ListUtils.isEmpty(movies)) return null;
        for (ModelMovie movie : movies)
            if (id == movie.id) return movie;
        return null;
    }

    /**
     * If the id was already present, remove saves once and the save below runs again, so a
     * repeated movie is written twice.
     */
    public void record(ModelMovie movie) {
        remove(movie);
        // The list can now hold one more than maxSize; with 31 entries the trim takes subList(0,
        // 30), keeping the new head and dropping the last element.
        movies.add(0, movie);
        // Drop the oldest entry once the history grows past its limit
        if (movies.size() > maxSize)
            movies = new ArrayList<>(movies.subList(movies.size() - maxSize - 1, movies.size() - 1));
        save();
    }

    /**
     * Looks up by id, so a different instance with the same id removes the stored entry; when
     * absent it returns false and skips saving.
     */
    public boolean remove(ModelMovie movie) {
        ModelMovie existing = findMovieById(movie.id);
        if (existing != null) {
            movies.remove(existing);
            save();
            return true;
        }
        return false;
    }
}
