/*
 * Exercises MovieListActivity and MovieListRelatedActivity against the local test server. The
 * tests cover paging of the all-movies grid, the TV-shows list, search, the filter and sort
 * panels, the watch-list and history lists with their empty states, lists brought back after
 * another list was opened, and the related list with its loading and error paths. Helpers open a
 * screen and wait until its MovieAdapter holds an expected count, which is how a test knows that a
 * server answer has landed. The watch list and history live in AppConfig and outlast a test, so
 * the tests that depend on them empty them first.
 */
package org.norvinia.app.activity.list;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.activity.Screens;
import org.norvinia.app.adapter.MovieAdapter;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    @Before
    public void config() throws Exception {
        Screens.loadConfig();
    }

    static MovieAdapter grid(Activity activity) {
        // The cast fails if the grid's adapter is not a MovieAdapter.
        return (MovieAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerMovies)).getAdapter();
    }

    static List<ModelMovie> shown(Activity activity) {
        List<ModelMovie> movies = new ArrayList<>();
        // getItems gives plain objects, so each one is cast back to ModelMovie.
        for (Object movie : grid(activity).getItems()) movies.add((ModelMovie) movie);
        return movies;
    }

    /** Opens the list and waits for its first answer. */
    static <T extends Activity> T open(Class<T> type, android.content.Intent intent, final int count) throws Exception {
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForCount(activity, count);
        return activity;
    }

    static void waitForCount(final Activity activity, final int count) throws Exception {
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an exact count, so the same helper can wait for a grid that grows (90
                // to 100) or narrows (90 to 10).
                return grid(activity).getItemCount() == count;
            }
        });
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void allMoviesLoadTheNextPageNearTheEndOfTheGrid() throws Exception {
        MovieListActivity activity = open(MovieListActivity.class,
                MovieListActivity.createAllVideosIntent(RuntimeEnvironment.getApplication()), 90);
        // The default order is newest first, so the first page starts at id 100.
        assertEquals(100, shown(activity).get(0).id);

        ((RecyclerView) activity.findViewById(R.id.recyclerMovies)).scrollToPosition(80);
        // Scrolling to 80 of 90 is near enough to the end to fetch the next page, whose last ten
        // items end at id 1.
        waitForCount(activity, 100);
        assertEquals(1, shown(activity).get(99).id);
    }

    @Test
    public void tvShowsListOnlyShows() throws Exception {
        MovieListActivity activity = open(MovieListActivity.class,
                MovieListActivity.createTvShowsIntent(RuntimeEnvironment.getApplication()), 4);
        // Every item must be a show and not a movie.
        for (ModelMovie show : shown(activity)) assertTrue(!show.isMovie());
    }

    @Test
    public void theSearchBoxListsTheMatchingNames() throws Exception {
        MovieListActivity activity = open(MovieListActivity.class,
                MovieListActivity.createAllVideosIntent(RuntimeEnvironment.getApplication()), 90);
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menuFind).getActionView();

        search.setQuery("crown", true);
        waitForCount(activity, 10);
        for (ModelMovie movie : shown(activity)) assertTrue(movie.name.endsWith("Crown"));
    }

    @Test
    public void theFilterPanelNarrowsByGenreCountryAndYear() throws Exception {
        MovieListActivity activity = open(MovieListActivity.class,
                MovieListActivity.createAllVideosIntent(RuntimeEnvironment.getApplication()), 90);
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Each pick, the first one too, reloads the list and closes the panel.
        int[][] picks = {{R.id.spinnerGenre, 1}, {R.id.spinnerYear, 3}, {R.id.spinnerCountry, 4}};
        for (int[] pick : picks) {
            activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menuFilter));
            shadowOf(Looper.getMainLooper()).idle();
            ((Spinner) activity.findViewById(pick[0])).setSelection(pick[1]);
            // Lets time pass so the pick can take effect before the panel is checked.
            Steps.pass(300);
            assertFalse(visible(activity, R.id.filterLayout));
        }
        waitForCount(activity, 3);
        // Genre position 1 is id 1, named Action, and the toolbar title names the genre picked.
        assertEquals("Action", toolbar.getTitle().toString());
        for (ModelMovie movie : shown(activity)) {
            assertEquals("2012", movie.year);
            assertEquals("4", movie.country);
            // genre holds a comma list of ids; wrapping it in commas makes ",1," match id 1 only,
            // not 11 or 21.
            assertTrue(("," + movie.genre + ",").contains(",1,"));
        }
    }

    @Test
    public void theSortPanelOrdersByLatestTitleRatingAndYear() throws Exception {
        MovieListActivity activity = open(MovieListActivity.class,
                MovieListActivity.createAllVideosIntent(RuntimeEnvironment.getApplication()), 90);
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        int[] radios = {R.id.radioSortTitle, R.id.radioSortRating, R.id.radioSortYear, R.id.radioSortLatest};

        // Each radio reloads the full 90. The pairs are then checked in turn: names ascending
        // regardless of case, rating and year descending, and ids strictly descending for Latest.
        // Year is compared as text, which orders four-digit years correctly.
        for (int radio : radios) {
            activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menuOrder));
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(radio).performClick();
            waitForCount(activity, 90);
            List<ModelMovie> movies = shown(activity);
            for (int i = 1; i < movies.size(); i++) {
                ModelMovie a = movies.get(i - 1), b = movies.get(i);
                if (radio == R.id.radioSortTitle) assertTrue(a.name.compareToIgnoreCase(b.name) <= 0);
                if (radio == R.id.radioSortRating) assertTrue(a.rating >= b.rating);
                if (radio == R.id.radioSortYear) assertTrue(a.year.compareTo(b.year) >= 0);
                if (radio == R.id.radioSortLatest) assertTrue(a.id > b.id);
            }
        }
    }

    @Test
    public void favouritesAndHistoryShowTheirListsOrTheirEmptyStates() throws Exception {
        ModelMovie movie = Screens.movie(7);
        // Empties both shared lists, so the empty states show whatever earlier tests added.
        for (ModelMovie kept : AppConfig.getWatchList().getMovies()) AppConfig.getWatchList().remove(kept);
        for (ModelMovie kept : AppConfig.getWatchHistory().getMovies()) AppConfig.getWatchHistory().remove(kept);

        MovieListActivity favourites = Robolectric.buildActivity(MovieListActivity.class,
                MovieListActivity.createWatchListIntent(RuntimeEnvironment.getApplication())).setup().get();
        // An empty watch list shows the common empty layout with its watch-list part, and keeps
        // the history part hidden.
        assertTrue(visible(favourites, R.id.layoutEmpty) && visible(favourites, R.id.layoutEmptyWatchList));
        assertTrue(!visible(favourites, R.id.layoutEmptyHistory));
        MovieListActivity history = Robolectric.buildActivity(MovieListActivity.class,
                MovieListActivity.createHistoryIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(visible(history, R.id.layoutEmpty) && visible(history, R.id.layoutEmptyHistory));

        // New screens are built after adding, so each one reads lists that now hold movie 7.
        AppConfig.getWatchList().add(movie);
        AppConfig.getWatchHistory().record(movie);
        favourites = Robolectric.buildActivity(MovieListActivity.class,
                MovieListActivity.createWatchListIntent(RuntimeEnvironment.getApplication())).setup().get();
        history = Robolectric.buildActivity(MovieListActivity.class,
                MovieListActivity.createHistoryIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals(7, shown(favourites).get(0).id);
        assertEquals(7, shown(history).get(0).id);
        assertTrue(!visible(favourites, R.id.layoutEmpty) && !visible(history, R.id.layoutEmpty));
    }

    @Test
    public void afterAnotherListWasOpenedAListSearchesAndRefreshesItsOwnKind() throws Exception {
        for (ModelMovie kept : AppConfig.getWatchList().getMovies()) AppConfig.getWatchList().remove(kept);
        // The watch-list screen is built while its list is empty, so the refresh on resume below
        // is what brings movie 7 in.
        ActivityController<MovieListActivity> favourites = Robolectric.buildActivity(MovieListActivity.class,
                MovieListActivity.createWatchListIntent(RuntimeEnvironment.getApplication())).setup();
        ActivityController<MovieListActivity> all = Robolectric.buildActivity(MovieListActivity.class,
                MovieListActivity.createAllVideosIntent(RuntimeEnvironment.getApplication())).setup();
        waitForCount(all.get(), 90);
        all.pause();
        // Opening a TV-shows list while the all list is paused is the case under test. After
        // resuming, the all list must still search as an all-videos list.
        open(MovieListActivity.class, MovieListActivity.createTvShowsIntent(RuntimeEnvironment.getApplication()), 4);
        all.resume();

        Toolbar toolbar = (Toolbar) all.get().findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menuFind).getActionView()).setQuery("crown", true);
        waitForCount(all.get(), 10);
        for (ModelMovie movie : shown(all.get())) assertTrue(movie.name.endsWith("Crown"));
        favourites.pause();
        // Added while the watch-list screen is paused, so that only its resume can show the movie.
        AppConfig.getWatchList().add(Screens.movie(7));
        favourites.resume();
        assertEquals(7, shown(favourites.get()).get(0).id);
    }

    @Test
    public void anErrorAnswerForTheRelatedMoviesStopsTheSpinner() throws Exception {
        // the redirect route alone, to a base URL that the server's redirect refuses
        AppConfig.getServerInfo().control.netOrder = new ArrayList<>(List.of(2));
        // cachedBaseUrl is static; it is put back in the finally block, so later tests in the
        // class still reach the server.
        String base = UrlConfig.cachedBaseUrl;
        UrlConfig.cachedBaseUrl = "http://127.0.0.1:1/";
        try {
            MovieListRelatedActivity activity = Robolectric.buildActivity(MovieListRelatedActivity.class,
                    MovieListRelatedActivity.createIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
            // the view that stubLoading inflated, beside the grid
            final View loading = ((ViewGroup) activity.findViewById(R.id.recyclerMovies).getParent()).getChildAt(2);
            Screens.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The error answer must hide the loading view, or the wait never ends.
                    return loading.getVisibility() == View.GONE;
                }
            });
        } finally {
            UrlConfig.cachedBaseUrl = base;
        }
    }

    @Test
    public void relatedMoviesShareAGenreWithTheMovie() throws Exception {
        MovieListRelatedActivity activity = Robolectric.buildActivity(MovieListRelatedActivity.class,
                MovieListRelatedActivity.createIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
        final MovieListRelatedActivity related = activity;
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for any item, since the test does not fix how many related movies come
                // back.
                return grid(related).getItemCount() > 0;
            }
        });
        // Every related movie must carry genre id 3, which the test takes as the genre it shares
        // with movie 7.
        for (ModelMovie movie : shown(activity)) assertTrue(("," + movie.genre + ",").contains(",3,"));
    }
}
