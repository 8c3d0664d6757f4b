/*
 * Shows a grid of movies for one query: server results paged in as the user scrolls, or the watch
 * list or history taken whole from AppConfig. A static factory fills the shared static fields, and
 * onCreate copies them into this instance. onCreate then builds a MovieListController for the
 * views, filter and sort, and a MovieListLoader for network pages, both around the same
 * ModelSearch object. The search box, filter and sort each change that search, reset its offset
 * and clear the grid before reloading. Favorite and history lists are filled again on each resume.
 */
package org.norvinia.app.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import org.norvinia.app.MyApp;
import org.norvinia.app.R;
import org.norvinia.app.activity.AdManager;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.custom.callback.Callback;
import org.norvinia.app.model.ModelHomeItem;
import org.norvinia.app.model.ModelSearch;

public class MovieListActivity extends InterstitialActivity {


    private MovieListController controller;
    private MovieListLoader loader;

    /**
     * These are set by the factories and read in onCreate, so a factory must be called before this
     * activity starts. Each screen keeps its own search and list type (ownSearch, ownListType) and
     * puts them back when it resumes, after another list screen's factory call.
     */
    private static ModelSearch search;
    private static String title = "";
    private static ListType listType = ListType.SERVER;
    private ModelSearch ownSearch;
    private ListType ownListType;


    /**
     * Each factory resets all three shared fields, so a new screen never starts from the
     * ModelSearch of a screen opened earlier.
     */
    public static Intent createAllVideosIntent(Context context) {
        title = MyApp.getContext().getResources().getString(R.string.string_all_videos) ;
        listType = ListType.SERVER;
        search = new ModelSearch();
        return new Intent(context, MovieListActivity.class);
    }

    public static Intent createTvShowsIntent(Context context) {
        title = "TV Shows";
        listType = ListType.SERVER;
        search = new ModelSearch();
        search.type = 1;
        return new Intent(context, MovieListActivity.class);
    }

    /**
     * Genre, order and type are copied into a fresh search, so changes made on this screen leave
     * homeItem untouched.
     */
    public static Intent createHomeItemIntent(Context context, ModelHomeItem homeItem) {
        title = homeItem.name;
        listType = ListType.SERVER;
        search = new ModelSearch();
        search.genre = homeItem.genre;
        search.orderby = homeItem.orderby;
        search.type = homeItem.type;
        return new Intent(context, MovieListActivity.class);
    }

    public static Intent createSearchIntent(Context context, String query) {
        title = query;
        listType = ListType.SERVER;
        search = new ModelSearch();
        search.name = query;
        return new Intent(context, MovieListActivity.class);
    }

    public static Intent createWatchListIntent(Context context) {
        title = MyApp.getContext().getResources().getString(R.string.string_watch_list);
        listType = ListType.FAVORITE;
        search = new ModelSearch();
        return new Intent(context, MovieListActivity.class);
    }

    public static Intent createHistoryIntent(Context context) {
        title = MyApp.getContext().getResources().getString(R.string.string_history);
        listType = ListType.HISTORY;
        search = new ModelSearch();
        return new Intent(context, MovieListActivity.class);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured first, because a later factory call for another screen overwrites the statics.
        ownSearch = search;
        ownListType = listType;
        setContentView(R.layout.activity_list);

        setupToolbar(title);
        // Controller and loader get the same ModelSearch reference, so the offset the controller
        // advances is what the loader sends next.
        setupControllers();

        AdManager.showSmartBanner(this, 2);
        // For FAVORITE and HISTORY this returns at once; those lists are filled in onResume, which
        // runs after onCreate.
        loadMovies();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Restoring the statics matters because onQueryChanged and the search callbacks read the
        // static search, not ownSearch.
        search = ownSearch;
        listType = ownListType;
        if (listType == ListType.FAVORITE) {
            controller.showFavoriteState();
        } else if (listType == ListType.HISTORY) {
            controller.showHistoryState();
        }
    }

    public void onQueryChanged() {
        clearList();
        // The title becomes the chosen genre's name from the server's static data. A filter or
        // sort change also turns a favorite or history screen into a server list, so loadMovies no
        // longer returns early.
        title = AppConfig.getServerInfo().statics.getGenreString(search.genre);
        setupToolbar(title);
        listType = ownListType = ListType.SERVER;
        // Offset 0 restarts paging at the first page; appendMovies then advances it by 90 for each
        // page received.
        search.offset = 0;
        loadMovies();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_order, menu);
        // All three events clear the grid and restart from offset 0 with a new name, and closing
        // sets the name back to an empty string. On FAVORITE or HISTORY screens loadMovies returns
        // at once, so these callbacks only clear the grid there.
        setupSearch(menu, new Callback() {

            @Override
            public void onQueryChange(String key) {
                clearList();
                search.offset = 0;
                search.name = key;
                loadMovies();
            }

            @Override
            public void onQuerySubmit(String key) {
                clearList();
                search.offset = 0;
                search.name = key;
                loadMovies();
            }

            @Override
            public void onSearchClose() {
                clearList();
                search.offset = 0;
                search.name = "";
                loadMovies();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menuFilter:
                // The filter and sort panels are exclusive: opening one hides the other first.
                controller.hideSort();
                controller.toggleFilter();
                return true;
            case R.id.menuOrder:
                controller.hideFilter();
                controller.toggleSort();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Must run after setContentView, since the controller looks up its views in this activity's
     * layout.
     */
    private void setupControllers() {
        controller = new MovieListController(this)
                .setListType(listType)
                .setSearch(search);

        loader = new MovieListLoader(this)
                .setController(controller)
                .setSearch(search);
    }

    void loadMovies() {
        if (listType == ListType.FAVORITE || listType == ListType.HISTORY) {
            return;
        }
        loader.load();
    }

    void clearList() {
        controller.clearMovies();
    }



}
