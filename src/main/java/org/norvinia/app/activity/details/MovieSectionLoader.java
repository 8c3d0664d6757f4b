/*
 * Fetches a movie's related list and reports a played pair, both through the same fallback over
 * net orders. Each attempt maps its counter through AppConfig.mapNetOrder. Mapped values 0 and 1
 * use ApiClient's movie API for that index. Values 2 and 3 go through the redirect API with
 * UrlConfig.getBaseUrl(mapped - 2) plus a php path, and any higher value stops. setDetailsView
 * must be called before loadRelatedMovies, because a successful reply is passed to
 * DetailsViewBinder.setupRelatedMovies.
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

/**
 * Loads the related list and reports played pairs, retrying on the next net order each time a
 * request ends in a Throwable.
 */
public class MovieSectionLoader {


    ShowActivity activity;
    DetailsViewBinder detailsView;

    public MovieSectionLoader(ShowActivity activity) {
        this.activity = activity;
    }

    public MovieSectionLoader setDetailsView(DetailsViewBinder view)
    {
        this.detailsView = view;
        return this;
    }

    /**
     * Starts the chain at net order 0.
     */
    public void loadRelatedMovies(int movieId)
    {
        requestRelatedMovies(movieId, 0);
    }



    // Tries the next server on failure until all of them have been used
    private void requestRelatedMovies(final int movieId, final int netOrder) {
        // The spinner is shown at the start of every attempt, retries included.
        activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        Callback<ArrayList<ModelMovie>> callback = new Callback<ArrayList<ModelMovie>>() {
            @Override
            public void onResponse(Call<ArrayList<ModelMovie>> call, Response<ArrayList<ModelMovie>> response) {
                showRelatedMovies(response);
            }
            @Override
            public void onFailure(Call<ArrayList<ModelMovie>> call, Throwable t) {
                // Only a Throwable leads to a retry; an HTTP error status still arrives in
                // onResponse and ends the chain there.
                requestRelatedMovies(movieId, netOrder + 1);
            }
        };
        // Example: if net order 1 maps to 3, the request goes to the redirect API with
        // getBaseUrl(1) + "related_movies.php".
        int mapped = AppConfig.mapNetOrder(netOrder);

        if (mapped < 2)
        {
            // Asks for 13 items, because setupRelatedMovies removes the current movie and trims
            // the rest toward 12.
            ApiClient.getMovieApi(mapped).getRelatedMovies(movieId, 13, AppInfo.getAppTag()).enqueue(callback);
        }
        else if (mapped < 4)
        {
            RedirectApiClient.getRedirectApi()
                    .getRedirectRelatedMovies(movieId, 13, AppInfo.getAppTag(), UrlConfig.getBaseUrl(mapped - 2) + "related_movies.php")
                    .enqueue(callback);
        }
        else
        {
            // Once the orders run out, the spinner is hidden and nothing is bound, so the related
            // grid never gets an adapter.
            activity.findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    /**
     * Progress is hidden whatever the result; the list reaches the binder only when response.isSuccessful()
     * is true.
     */
    private void showRelatedMovies(Response<ArrayList<ModelMovie>> response) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        if (response.isSuccessful()) {
            final ArrayList<ModelMovie> relatedList = response.body();
            detailsView.setupRelatedMovies(relatedList);
        }
    }

    /**
     * Responses are ignored and no progress is shown; only failures drive further attempts.
     */
    public void recordPlayed(int lastMovieId, int movieId)
    {
        sendPlayed(lastMovieId, movieId, 0);
    }

    private void sendPlayed(final int lastMovieId, final int movieId, final int netOrder) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                sendPlayed(lastMovieId, movieId, netOrder + 1);
            }
        };
        // There is no final else here: once mapped reaches 4 or more, nothing is sent and the
        // retries stop silently.
        int mapped = AppConfig.mapNetOrder(netOrder);

        if (mapped < 2)
        {
            ApiClient.getMovieApi(mapped).markPlayed(lastMovieId, movieId, AppInfo.getAppTag()).enqueue(callback);
        }
        else if (mapped < 4)
        {
            RedirectApiClient.getRedirectApi()
                    .markRedirectPlayed(lastMovieId, movieId, AppInfo.getAppTag(), UrlConfig.getBaseUrl(mapped - 2) + "played_movies.php")
                    .enqueue(callback);
        }
    }
}
