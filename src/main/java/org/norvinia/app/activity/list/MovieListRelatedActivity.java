/*
 * Shows one grid of movies related to a single movie, fetched once with no paging. The movie id
 * arrives as an intent extra, and onCreate sets up the grid and starts loadPage at route index 0.
 * Each transport failure retries on the next route, first the direct API and then the redirect API
 * with a target address built from UrlConfig. The spinner is hidden once a response arrives or the
 * routes run out.
 */
package org.norvinia.app.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.norvinia.app.AppInfo;
import org.norvinia.app.R;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.activity.AdManager;
import org.norvinia.app.activity.movie.RecyclerSetup;
import org.norvinia.app.activity.details.DetailActivity;
import org.norvinia.app.activity.details.ShowActivity;
import org.norvinia.app.adapter.MovieAdapter;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.api.RedirectApiClient;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.ModelMovie;

public class MovieListRelatedActivity extends InterstitialActivity {

    private ViewStub loadingView;

    private RecyclerView movieRecycler;

    private MovieAdapter adapter;

    /**
     * The id travels as the intent's extra, which stays with its own screen; onCreate reads it.
     */
    public static Intent createIntent(Context context, int movieId){
        return new Intent(context, MovieListRelatedActivity.class).putExtra("movieId", movieId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        setupToolbar("Suggestions for You");
        initViews();
        AdManager.showSmartBanner(this, 2);
        // A missing extra gives id 0, which is still sent in the request.
        loadRelated(getIntent().getIntExtra("movieId", 0));
    }

    private void initViews() {
        loadingView = (ViewStub) findViewById(R.id.stubLoading);

        ArrayList<ModelMovie> movies = new ArrayList<>();
        // Same layout and three-column grid as MovieListActivity, but with no scroll listener, so
        // no further pages load.
        movieRecycler = RecyclerSetup.setupGrid(this, R.id.recyclerMovies, 3);
        adapter = new MovieAdapter(this, movies, true);
        movieRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new DataAdapter.ClickListener() {
            @Override
            public void onItemClick(int pos) {
                ModelMovie movie = (ModelMovie) adapter.getItem(pos);
                if (movie.isMovie()) {
                    startActivity(DetailActivity.createIntent(self, movie));
                } else {
                    startActivity(ShowActivity.createIntent(self, movie));
                }
            }
        });

    }

    public void loadRelated(int movieId) {
        loadPage(movieId, 0);
    }

    private void loadPage(int movieId, int callIndex) {
        // Each retry calls this again; only a response or the end of the routes hides the spinner.
        setLoading(true);
        Callback<ArrayList<ModelMovie>> callback = new Callback<ArrayList<ModelMovie>>() {
            @Override
            public void onResponse(Call<ArrayList<ModelMovie>> call, Response<ArrayList<ModelMovie>> response) {
                if (response.isSuccessful()) {
                    ArrayList<ModelMovie> movies = response.body();
                    showMovies(movies);
                } else {
                    // The grid is left as it is, as when every route has failed.
                    setLoading(false);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ModelMovie>> call, Throwable t) {
                // Only transport failures move to the next route; an HTTP error ends the attempt
                // in onResponse.
                loadPage(movieId, callIndex + 1);
            }
        };

        // The first two indexes go to the API directly, the next two through the redirect API
        int netOrder = AppConfig.mapNetOrder(callIndex);
        if (netOrder < 2) {
            ApiClient.getMovieApi(netOrder).getRelatedMovies(movieId, 90, AppInfo.getAppTag()).enqueue(callback);

        } else if (netOrder < 4) {
            // The redirect call carries the full target address: netOrder 2 or 3 gives
            // getBaseUrl(0) or getBaseUrl(1) followed by the related-movies path.
            RedirectApiClient.getRedirectApi().getRedirectRelatedMovies(
                    movieId, 90, AppInfo.getAppTag(),
                    UrlConfig.getBaseUrl(netOrder - 2) + "related_movies.php"
            ).enqueue(callback);

        } else {
            // No route left: the spinner is hidden and the grid stays as it was. Unlike
            // MovieListLoader, no message is shown.
            setLoading(false);
        }
    }

    private void showMovies(ArrayList<ModelMovie> movies) {
        // Replaces the grid's items with this response rather than appending to them.
        adapter.setItems(movies);
        setLoading(false);
    }

    void setLoading(boolean loading) {
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
