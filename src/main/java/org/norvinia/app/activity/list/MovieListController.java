/*
 * Owns the movie grid and the filter and sort panels for MovieListActivity, and receives new
 * results and query changes. The loader hands it each page through appendMovies, which adds the
 * items and advances the shared search offset. Scrolling near the end reaches onLoadMore through
 * EndlessScrollListener, which asks the activity for the next page. The filter and sort panels
 * edit the search and report back through onSearchChanged, and the activity then clears the grid
 * and reloads. Favorite and history lists skip paging and are copied whole from AppConfig.
 */
package org.norvinia.app.activity.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import java.util.ArrayList;
import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.activity.movie.RecyclerSetup;
import org.norvinia.app.activity.details.DetailActivity;
import org.norvinia.app.activity.details.ShowActivity;
import org.norvinia.app.activity.filter.FilterView;
import org.norvinia.app.activity.filter.QueryChangedListener;
import org.norvinia.app.activity.filter.SortView;
import org.norvinia.app.adapter.MovieAdapter;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.ModelSearch;
import org.norvinia.app.util.ListUtils;
import org.norvinia.app.util.Logger;

public class MovieListController implements QueryChangedListener, EndlessScrollListener.LoadMoreListener {

    private MovieListActivity activity;
    private ListType listType;
    private ModelSearch search;

    // Views
    private ViewStub loadingView;
    private MovieAdapter adapter;
    private RecyclerView movieRecycler;
    private FilterView filterView;
    private SortView sortView;

    /**
     * Views are built here, so the activity's layout must already be set. setListType and
     * setSearch must be called before any state or paging call reads those fields.
     */
    public MovieListController(MovieListActivity activity) {
        this.activity = activity;
        setupViews();
    }

    public MovieListController setListType(ListType listType) {
        this.listType = listType;
        return this;
    }

    public MovieListController setSearch(ModelSearch search) {
        this.search = search;
        return this;
    }

    private void setupViews() {
        // RecyclerView
        loadingView = (ViewStub) activity.findViewById(R.id.stubLoading);
        ArrayList<ModelMovie> movies = new ArrayList<>();
        // Three columns, so a 90-item page fills 30 rows.
        movieRecycler = RecyclerSetup.setupGrid(activity, R.id.recyclerMovies, 3);
        adapter = new MovieAdapter(activity, movies, true);
        movieRecycler.setAdapter(adapter);
        // The scroll listener reads this same adapter, so its page-count check sees every item
        // appended here.
        movieRecycler.addOnScrollListener(new EndlessScrollListener(adapter, this));

        adapter.setOnItemClickListener(new DataAdapter.ClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Movies open the detail screen; any other item opens the show screen.
                ModelMovie movie = (ModelMovie) adapter.getItem(pos);
                if (movie.isMovie()) {
                    activity.startActivity(DetailActivity.createIntent(activity, movie));
                } else {
                    activity.startActivity(ShowActivity.createIntent(activity, movie));
                }
            }
        });

        // Filter & Sort
        filterView = (FilterView) activity.findViewById(R.id.filterLayout);
        filterView.setOnQueryChangedListener(this);
        sortView = (SortView) activity.findViewById(R.id.sortLayout);
        sortView.setOnQueryChangedListener(this);
    }

    void showFavoriteState() {
        // All three empty views are hidden first, so a list that was empty on an earlier resume
        // shows its items now.
        activity.findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
        activity.findViewById(R.id.layoutEmptyWatchList).setVisibility(View.GONE);
        activity.findViewById(R.id.layoutEmptyHistory).setVisibility(View.GONE);

        // Only a FAVORITE controller fills anything; for any other type this only hides the empty
        // views.
        if (listType == ListType.FAVORITE) {
            ArrayList<ModelMovie> movies = AppConfig.getWatchList().getMovies();
            if (ListUtils.isEmpty(movies)) {
                adapter.clear();
                // Empty View (No favorite movies)
                activity.findViewById(R.id.layoutEmpty).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layoutEmptyWatchList).setVisibility(View.VISIBLE);
            } else {
                // Passing a new list keeps the adapter from holding the very list object that
                // AppConfig returned.
                ArrayList<ModelMovie> clonedMovies = new ArrayList<>();
                clonedMovies.addAll(movies);
                adapter.setItems(clonedMovies);
            }
        }
    }

    void showHistoryState() {
        activity.findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
        activity.findViewById(R.id.layoutEmptyWatchList).setVisibility(View.GONE);
        activity.findViewById(R.id.layoutEmptyHistory).setVisibility(View.GONE);

        // Same steps as showFavoriteState, using the history list and its own empty view.
        if (listType == ListType.HISTORY) {
            List<ModelMovie> movies = AppConfig.getWatchHistory().getMovies();
            if (ListUtils.isEmpty(movies)) {
                adapter.clear();
                // Empty View (No history movies)
                activity.findViewById(R.id.layoutEmpty).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layoutEmptyHistory).setVisibility(View.VISIBLE);
            } else {
                ArrayList<ModelMovie> clonedMovies = new ArrayList<>();
                clonedMovies.addAll(movies);
                adapter.setItems(clonedMovies);
            }
        }
    }

    // State control
    void setLoading(boolean loading) {
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty page is dropped and the offset stays where it is.
     */
    void appendMovies(ArrayList<ModelMovie> movies) {
        if (ListUtils.isEmpty(movies)) {
            return;
        }
        adapter.addItems(movies);
        // The offset moves a full page even when fewer items arrive. For example, pages of 90 and
        // then 40 leave offset 180 with 130 items, and since 130 is not a multiple of 90 the
        // scroll listener stops asking.
        search.offset += 90;
        Logger.logInfo(">>> updateList: " + search.offset);
    }

    void clearMovies() {
        adapter.clear();
    }

    void toggleFilter() {
        if (filterView.getVisibility() != View.VISIBLE) {
            // The panel is given the current search each time it opens, so it starts from the
            // latest query.
            filterView.setSearch(search);
            filterView.show();
        } else {
            filterView.hide();
        }
    }

    void hideFilter() {
        filterView.hide();
    }

    void toggleSort() {
        if (sortView.getVisibility() != View.VISIBLE) {
            sortView.setSearch(search);
            sortView.show();
        } else {
            sortView.hide();
        }
    }

    void hideSort() {
        sortView.hide();
    }

    @Override
    public void onLoadMore() {
        // Animation is turned off for appended items whatever the list type, before the early
        // return.
        adapter.setAnimated(false);
        if (listType == ListType.FAVORITE || listType == ListType.HISTORY)
            return;
        activity.loadMovies();
    }

    @Override
    public void onSearchChanged(ModelSearch search) {
        // Stores the search the panel reports, then lets the activity clear the grid, set the
        // title and reload from offset 0.
        this.search = search;
        activity.onQueryChanged();
    }
}
