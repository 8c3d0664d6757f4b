/*
 * Drives DetailActivity for movie 7 under Robolectric against the local test server that Screens
 * starts once per class. It checks the shown fields, the related row, the watch-list button, the
 * report dialog, Share and Search, and the played pair reported after a pause. Before each test,
 * openMovie reloads the config, marks the app as rated and builds a fresh screen, so every test
 * starts from the same state. The ActivityController is kept so that tests can pause and resume
 * the screen. Loads that finish later are awaited with Screens.idleUntil conditions, except where
 * real elapsed time is what the test needs.
 */
package org.norvinia.app.activity.details;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.activity.Screens;
import org.norvinia.app.activity.list.MovieListActivity;
import org.norvinia.app.activity.list.MovieListRelatedActivity;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.startup.WatchList;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Runs once before any test of the class, so all tests share one server; stopServer is its
     * pair at the end of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    ModelMovie movie;
    ActivityController<DetailActivity> controller;
    DetailActivity activity;

    @Before
    public void openMovie() throws Exception {
        // Reloading before each test means a config value loaded by an earlier test, such as the
        // zero valid time of the last test, does not carry over.
        Screens.loadConfig();
        // With rated set, Play goes straight to the sources; PlayMovieTest shows that otherwise
        // the rate dialog can come first.
        AppPreferences.setRated(true);
        movie = Screens.movie(7);
        // setup() takes the activity through create, start and resume, so its views are in place
        // before any test reads them.
        controller = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.createIntent(RuntimeEnvironment.getApplication(), movie)).setup();
        activity = controller.get();
    }

    /**
     * Casts the found view, so it throws if the id is missing or is not a TextView.
     */
    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The related row, once MovieLoader has filled it. */
    RecyclerView relatedRow() throws Exception {
        final RecyclerView related = (RecyclerView) activity.findViewById(R.id.recyclerMovies);
        // The condition is a non-null adapter rather than an item count, so callers get the row as
        // soon as the load has answered, whatever its size.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return related.getAdapter() != null;
            }
        });
        return related;
    }

    /** The text that the toolbar's Share sends. */
    String shared() {
        // Selects Share through the activity's own menu handler, using the item from the toolbar's
        // menu, instead of clicking a view.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_share));
        // getNextStartedActivity takes the intent off the queue of started activities, so each
        // call of shared() uses up one started chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The shared text is not on the chooser itself but on the intent wrapped inside it as
        // EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void showsTheMovieAndItsRelatedRow() throws Exception {
        assertEquals("The Last Orbit", text(R.id.textName));
        assertEquals("India | 1h 56m | 2019", text(R.id.textInformation));
        assertEquals("Drama", text(R.id.textGenre));
        // The text keeps the rating as given, while the bar below snaps to half stars: 5.6 shows
        // here as 5.6 and on the bar as 5.5.
        assertEquals("5.6", text(R.id.textRating));
        // The bar has a star for each point of the 0-10 rating, filled by half stars.
        assertEquals(5.5f, ((RatingBar) activity.findViewById(R.id.ratingBarVideo)).getRating(), 0f);
        assertEquals("A tale of the last orbit.", text(R.id.expandable_text));

        // relatedRow waits for the load, so the count of 12 is read only after the answer has
        // filled the row.
        assertEquals(12, relatedRow().getAdapter().getItemCount());
        activity.findViewById(R.id.buttonMore).performClick();
        assertEquals(MovieListRelatedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromARelatedMovieShareAndTheWatchListTakeThisScreensMovie() throws Exception {
        // Opens the first related movie, then pauses this screen while Steps runs the started
        // screen and finishes it. After the resume, the watch list and Share must still use this
        // screen's movie and not the related one.
        relatedRow().findViewHolderForAdapterPosition(0).itemView.performClick();
        controller.pause();
        Steps.start(shadowOf(activity).getNextStartedActivity()).finish();
        controller.resume();

        // The watch list is shared state that an earlier test may have left holding movie 7; one
        // click removes it, so the click below always adds.
        if (AppConfig.getWatchList().contains(movie)) activity.findViewById(R.id.buttonAdd).performClick();
        activity.findViewById(R.id.buttonAdd).performClick();
        // Checked through WatchList.load, not the AppConfig list the button changes, so the check
        // covers the list as loaded again.
        assertTrue(WatchList.load().contains(movie));
        assertTrue(shared().contains("Movie title: The Last Orbit\n"));
    }

    @Test
    public void theWatchListButtonAddsAndRemovesTheMovieAndTheListIsKept() {
        // Starts from a list without the movie, so the first click below adds and the second
        // removes.
        if (AppConfig.getWatchList().contains(movie)) activity.findViewById(R.id.buttonAdd).performClick();

        activity.findViewById(R.id.buttonAdd).performClick();
        // The button's label follows the state: after adding it offers removal.
        assertEquals("Remove from Watch List", text(R.id.textAdd));
        assertTrue(WatchList.load().contains(movie));

        activity.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Add to Watch List", text(R.id.textAdd));
        assertFalse(WatchList.load().contains(movie));
    }

    @Test
    public void theReportDialogLeadsToTheFacebookPage() {
        activity.findViewById(R.id.buttonReport).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Feedback", dialog.getTitleView().getText().toString());

        // The positive button starts a view intent whose data is a deep link built from
        // UrlConfig.facebookPageId.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/" + UrlConfig.facebookPageId,
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheTitleAndStoryAndSearchOpensTheSearchList() {
        // Runs the main looper's pending tasks first, so that work the screen posted has run
        // before Share reads the text.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shared().contains("Movie title: The Last Orbit\nStory: A tale of the last orbit."));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menuFind).getActionView();
        // Passing true as submit fires the query-submit listener, as pressing search would, and
        // that starts the search list.
        search.setQuery("orbit", true);
        assertEquals(MovieListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackAfterTheValidTimeReportsThePlayedPairAndWatchingIsInTheHistory() throws Exception {
        // The server's valid time is zero only for the load on the next line. It is then set back
        // to 600 on the server, so the next test's loadConfig gets 600 again, while the app keeps
        // zero until its config is loaded anew.
        Screens.server.config().getAsJsonObject("control").addProperty("movie_valid_time", 0);
        Screens.loadConfig();
        Screens.server.config().getAsJsonObject("control").addProperty("movie_valid_time", 600);
        // Stores 5 as the last movie; the pair reported later should read last then current: (5,
        // 7).
        AppPreferences.setLastMovieId(5);
        activity.findViewById(R.id.buttonPlay).performClick();
        Screens.pressSource(0, R.id.buttonPlay);
        Screens.nextStarted(activity);
        // Playing a source records the movie at the head of the watch history.
        assertEquals(7, AppConfig.getWatchHistory().getMovies().get(0).id);

        controller.pause();
        // A real sleep of over a second between pause and resume puts the time away past the zero
        // valid time.
        Thread.sleep(1100);
        controller.resume();

        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Screens.server.playedPairs().isEmpty();
            }
        });
        // Takes the last recorded pair, since other tests of the class may have left pairs on the
        // shared server.
        int[] pair = Screens.server.playedPairs().get(Screens.server.playedPairs().size() - 1);
        assertEquals(5, pair[0]);
        assertEquals(7, pair[1]);
        // Once the pair is reported, the current movie becomes the last one.
        assertEquals(7, AppPreferences.getLastMovieId());
    }
}
