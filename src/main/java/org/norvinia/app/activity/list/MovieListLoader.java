/*
 * Fetches one page of movies for the current search and passes it to the controller, trying
 * several network routes in turn. load sets a busy flag and shows the spinner. Each failed call
 * moves on to the next route index. The flag and spinner are cleared once a response arrives or no
 * route is left.
 */
package org.norvinia.app.activity.list;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.norvinia.app.MyApp;
import org.norvinia.app.R;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.custom.View.ToastHelper;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.ModelSearch;

public class MovieListLoader {

    private MovieListActivity activity;
    private MovieListController controller;
    private ModelSearch search;
    private boolean loading = false;

    public MovieListLoader(MovieListActivity activity) {
        this.activity = activity;
    }

    public MovieListLoader setSearch(ModelSearch search) {
        this.search = search;
        return this;
    }

    public MovieListLoader setController(MovieListController controller) {
        this.controller = controller;
        return this;
    }

    public void load() {
        // Drops repeat requests, since the scroll listener may ask many times before a response
        // arrives.
        if (loading) {
            return;
        }
        loading = true;
        controller.setLoading(true);
        // The search given through setSearch is used, so setSearch and setController must be
        // called before load.
        loadPage(search, 0);
    }

    private void loadPage(final ModelSearch search, final int callIndex) {
        Callback<ArrayList<ModelMovie>> callback = new Callback<ArrayList<ModelMovie>>() {
            @Override
            public void onResponse(Call<ArrayList<ModelMovie>> call, Response<ArrayList<ModelMovie>> response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(Call<ArrayList<ModelMovie>> call, Throwable t) {
                // A transport failure retries on the next index; an HTTP error response does not
                // retry and ends in handleResponse.
                loadPage(search, callIndex + 1);
            }
        };

        // The first two indexes go to the API directly, the next two through the proxy
        int netOrder = AppConfig.mapNetOrder(callIndex);
        if (netOrder < 2) {
            search.createMoviesCall(netOrder).enqueue(callback);
        } else if (netOrder < 4) {
            search.createMoviesProxyCall(netOrder - 2).enqueue(callback);
        } else {
            // No route is left: the flag is cleared so a later scroll can try again, and the user
            // sees a warning toast.
            controller.setLoading(false);
            loading = false;
            ToastHelper.showWarningToast(MyApp.getContext(), R.string.error_connect_server);
        }
    }

    private void handleResponse(Response<ArrayList<ModelMovie>> response) {
        // A non-success response appends nothing and leaves the offset unchanged, so the next load
        // asks for the same page.
        if (response.isSuccessful()) {
            ArrayList<ModelMovie> movies = response.body();
            controller.appendMovies(movies);
        }
        controller.setLoading(false);
        loading = false;
    }
}
