/*
 * Stores the user's saved movies, newest first, as JSON in SharedDataStorage. The layout matches
 * WatchHistory, but the key and storage suffix are its own, so the two lists are kept apart. It
 * has no size limit, and add ignores a movie whose id is already present instead of moving it to
 * the front. Failed saves are printed and also shown as a warning toast.
 */
package org.norvinia.app.startup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;
import org.norvinia.app.MyApp;
import org.norvinia.app.custom.View.ToastHelper;
import org.norvinia.app.util.ListUtils;
import org.norvinia.app.util.SharedDataStorage;
import org.norvinia.app.model.ModelMovie;

public class WatchList {

    private static String listKey = "app_watch_list";
    private static String storageSuffix = "watch_list";

    private ArrayList<ModelMovie> movies;

    public WatchList() {
        movies = new ArrayList<>();
    }

    public static WatchList load() {
        try {
            // Any exception here, such as stored text that is not a JSON object or lacks listKey,
            // falls through to an empty list.
            org.json.JSONObject json = new org.json.JSONObject(SharedDataStorage.loadSharedData(MyApp.getContext(), storageSuffix));
            final String data = json.getString(listKey);
            Gson gson = new Gson();
            ArrayList<ModelMovie> loadedMovies = gson.fromJson(data, new TypeToken<ArrayList<ModelMovie>>() {
            }.getType());
            // A null decode result becomes an empty list.
            ArrayList<ModelMovie> movieList = ListUtils.isEmpty(loadedMovies) ? new ArrayList<>() : loadedMovies;
            WatchList list = new WatchList();
            list.setMovies(movieList);
            return list;
        } catch (Exception ignored) {

        }
        return new WatchList();
    }

    public void save() {
        try {
            JSONObject json = new JSONObject();
            Gson gson = new Gson();
            json.put(listKey, gson.toJson(movies));
            SharedDataStorage.saveSharedData(MyApp.getContext(), json.toString(), storageSuffix);
        } catch (Exception e) {
            e.printStackTrace();
            // Shows the failure to the user as well as printing it, unlike WatchHistory.save.
            ToastHelper.showWarningToast(MyApp.getContext(), e.getMessage());
        }
    }

    /**
     * Returns a copy of the list; the movie objects are shared with the stored list.
     */
    public ArrayList<ModelMovie> getMovies() {
        ArrayList<ModelMovie> list = new ArrayList<>();
        list.addAll(movies);
        return list;
    }

    public void setMovies(ArrayList<ModelMovie> movies) {
        this.movies = movies;
    }

    /**
     * Compares ids only; the argument is dereferenced only when the list is non-empty.
     */
    public boolean contains(ModelMovie movie) {
        if (ListUtils.isEmpty(movies)) return false;
        for (ModelMovie m : movies) if (movie.id == m.id) return true;
        return false;
    }

    public ModelMovie findMovieById(int id) {
        if (ListUtils.isEmpty(movies)) return null;
        for (ModelMovie movie : movies)
            if (id == movie.id) return movie;
        return null;
    }

    /**
     * A duplicate id returns without saving. Otherwise the movie is inserted at index 0, so
     * getMovies lists the newest first, and the list is saved.
     */
    public void add(ModelMovie movie) {
        if (contains(movie)) return;
        movies.add(0, movie);
        save();
    }

    /**
     * Matches by id and saves only when an entry was actually removed.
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
