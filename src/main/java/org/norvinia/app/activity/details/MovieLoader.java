/*
 * Fetches a movie's related titles and reports played movies to the backend, moving through a
 * series of servers on failure. Each attempt number goes through AppConfig.mapNetOrder to an
 * index. That index picks either a direct ApiClient call or a RedirectApiClient call with a base
 * URL, and a failed call retries with the next attempt number. Related results go to the
 * DetailViews given by setViews, so setViews must be called before loadRelated.
 */
package org.norvinia.app.activity.details;

import android.view.View;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.norvinia.app.AppInfo;
import org.norvinia.app.R;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.api.RedirectApiClient;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.startup.AppConfig;

public class MovieLoader {

    DetailViews views;
    DetailActivity activity;

    public MovieLoader(DetailActivity activity) {
        this.activity = activity;
    }

    public MovieLoader setViews(DetailViews views) {
        this.views = views;
        return this;
    }

    /*
     *-------------------------------
     *  Related Movies
     */

    public void loadRelated(final int movieId) {
        // Starts the server chain at attempt 0.
        fetchRelated(movieId, 0);
    }

    private void fetchRelated(final int movieId, final int attempt) {
        // Shown at every attempt. It is hidden only when a response arrives or no server index is
        // left.
        activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        Callback<ArrayList<ModelMovie>> callback = new Callback<ArrayList<ModelMovie>>() {
            @Override
            public void onResponse(Call<ArrayList<ModelMovie>> call, Response<ArrayList<ModelMovie>> response) {
                // Any HTTP response ends the chain, including an error status. Only onFailure
                // moves on to the next server.
                onRelatedLoaded(response);
            }

            @Override
            public void onFailure(Call<ArrayList<ModelMovie>> call, Throwable throwable) {
                // retry with the next server
                fetchRelated(movieId, attempt + 1);
            }
        };

        // indexes 0-1 use the direct API, 2-3 the redirect endpoints, anything else gives up
        int index = AppConfig.mapNetOrder(attempt);
        if (index < 2) {
            ApiClient.getMovieApi(index)
                    .getRelatedMovies(movieId, 13, AppInfo.getAppTag())
                    .enqueue(callback);

        } else if (index < 4) {
            // Redirect indexes 2 and 3 map to base URLs 0 and 1. For example, index 3 targets base
            // URL 1 plus "related_movies.php".
            RedirectApiClient.getRedirectApi()
                    .getRedirectRelatedMovies(movieId, 13, AppInfo.getAppTag(), UrlConfig.getBaseUrl(index - 2) + "related_movies.php")
                    .enqueue(callback);

        } else {
            activity.findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    private void onRelatedLoaded(Response<ArrayList<ModelMovie>> response) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        // An unsuccessful status hides the progress view but leaves the related grid unfilled.
        if (response.isSuccessful()) {
            ArrayList<ModelMovie> list = response.body();
            views.showRelated(list);
        }
    }

    public void recordPlayed(int lastMovieId, final int movieId) {
        // The response is ignored; only a failure triggers another attempt.
        sendPlayed(lastMovieId, movieId, 0);
    }

    private void sendPlayed(final int lastMovieId, final int movieId, final int attempt) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // retry with the next server
                sendPlayed(lastMovieId, movieId, attempt + 1);
            }
        };

        // Uses the same server order as fetchRelated. An index of 4 or more ends the chain without
        // any request.
        int index = AppConfig.mapNetOrder(attempt);
        if (index < 2) {
            ApiClient.getMovieApi(index)
                    .markPlayed(lastMovieId, movieId, AppInfo.getAppTag())
                    .enqueue(callback);

        } else if (index < 4) {
            RedirectApiClient.getRedirectApi()
                    .markRedirectPlayed(lastMovieId, movieId, AppInfo.getAppTag(), UrlConfig.getBaseUrl(index - 2) + "played_movies.php")
                    .enqueue(callback);
        }
    }
}
