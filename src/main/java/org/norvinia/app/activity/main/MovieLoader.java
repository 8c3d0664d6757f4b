/*
 * Fetches movies related to a given movie id and hands a successful result to
 * MainActivity.showHomeMovies. Requests go to the servers in the order AppConfig.mapNetOrder
 * gives, moving to the next server each time a request fails.
 */
package org.norvinia.app.activity.main;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.norvinia.app.AppInfo;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.api.RedirectApiClient;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.startup.AppConfig;

public class MovieLoader {
    MainActivity activity;

    public MovieLoader(MainActivity activity) {
        this.activity = activity;
    }

    public void loadMovies(int movieId) {
        requestMovies(movieId, 0);
    }

    private void requestMovies(final int movieId, final int apiIndex) {
        Callback<ArrayList<ModelMovie>> callback = new Callback<ArrayList<ModelMovie>>() {
            @Override
            public void onResponse(Call<ArrayList<ModelMovie>> call, Response<ArrayList<ModelMovie>> response) {
                onMoviesLoaded(response);
            }

            // On failure, retry with the next server in order.
            @Override
            public void onFailure(Call<ArrayList<ModelMovie>> call, Throwable t) {
                requestMovies(movieId, apiIndex + 1);
            }
        };

        // Mapped indices 0 and 1 use ApiClient's movie API directly, while 2 and 3 go through the
        // redirect API to the base URL at index minus two, so 3 uses getBaseUrl(1). Any other
        // value sends no request, which ends the retry chain.
        int index = AppConfig.mapNetOrder(apiIndex);
        if (index < 2) {
            ApiClient.getMovieApi(index).getRelatedMovies(movieId, 12, AppInfo.getAppTag()).enqueue(callback);
        } else if (index < 4) {
            RedirectApiClient.getRedirectApi()
                    .getRedirectRelatedMovies(movieId, 12, AppInfo.getAppTag(), UrlConfig.getBaseUrl(index - 2) + "related_movies.php").enqueue(callback);
        }
    }

    private void onMoviesLoaded(Response<ArrayList<ModelMovie>> response) {
        // An unsuccessful HTTP response is dropped without trying another server; only failures
        // reported to onFailure lead to a retry.
        if (response.isSuccessful()) {
            ArrayList<ModelMovie> movies = response.body();
            activity.showHomeMovies(movies);
        }
    }
}
