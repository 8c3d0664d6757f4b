/*
 * Robolectric tests for MainActivity. They run against a BackendServer that is started once for
 * the whole class. Before each test, the server info it serves is fetched and stored in AppConfig
 * and AppPreferences, so the carousel, rows, drawer and boom menu build from that config. A test
 * changes fields of the served config before calling open(), then clicks views. Steps.follow
 * reports the screen that each click started, and the test checks its class, title or shown name.
 * Dialogs are found among those ShadowDialog recorded, and toasts are read through Steps.
 */
package org.norvinia.app.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.activity.details.DetailActivity;
import org.norvinia.app.activity.details.ShowActivity;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static BackendServer server;
    /**
     * Refetched before every test, so one test's changes to it (publishing, cleared rows,
     * ratingInterval) never carry over into the next.
     */
    ServerInfo served;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The config that the splash leaves, as the server serves it for a first start. */
    @Before
    public void servedConfig() throws Exception {
        // execute() makes the call synchronously, so the config is in AppConfig before any
        // activity is built.
        served = ApiClient.getMovieApi(0).getServerInfo(0, "0", "", "tag").execute().body();
        AppConfig.setServerInfo(served);
        AppPreferences.setLastMovieId(0);
        // The rating test sets this to false to get its "Rate App" dialog, so true keeps that
        // dialog out of the other tests' back presses.
        AppPreferences.setRated(true);
    }

    static MainActivity open() {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs the work that was posted while it did so.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String shownName(Activity details) {
        return ((TextView) details.findViewById(R.id.textName)).getText().toString();
    }

    /**
     * Returns the first recorded dialog that is still showing and holds a view with the given
     * text. It returns null when there is none, which the permission test uses to assert that no
     * dialog appeared.
     */
    static Dialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Steps.withText(dialog.getWindow().getDecorView(), title) != null) return dialog;
        }
        return null;
    }

    @Test
    public void theCarouselShowsTheServedSlidesAndASlideOpensItsMovie() throws Exception {
        MainActivity main = open();
        // The ViewPager is the carousel view's first child. Its adapter count must match the
        // number of served slides.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.carouselView)).getChildAt(0);
        assertEquals(served.home.slide.size(), pager.getAdapter().getCount());

        pager.getChildAt(0).performClick();
        Activity details = Steps.follow(main, 0);

        ModelMovie slide = served.home.slide.get(0);
        // The slide's isMovie() decides which details screen opens: DetailActivity for a movie,
        // otherwise ShowActivity.
        assertEquals(slide.isMovie() ? DetailActivity.class : ShowActivity.class, details.getClass());
        assertEquals(slide.name, shownName(details));
    }

    @Test
    public void theRowsShowTheirMoviesAMovieOpensItsScreenAndMoreOpensTheRowsList() throws Exception {
        // The controller is kept, unlike in open(), so that later in the test the activity can be
        // paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertEquals(served.home.data.size(), rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        ModelMovie movie = served.home.data.get(0).movies.get(0);
        assertEquals(served.home.data.get(0).name, ((TextView) first.findViewById(R.id.textTitle)).getText().toString());

        ((RecyclerView) first.findViewById(R.id.recyclerMovies)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(movie.name, shownName(Steps.follow(main, 0)));
        first.findViewById(R.id.buttonMore).performClick();
        assertEquals(served.home.data.get(0).name, Steps.title(Steps.follow(main, 0)));

        // Back from a movie, the related row lists the movies related to it.
        AppPreferences.setLastMovieId(movie.id);
        // The pause and resume cycle acts as the return from the movie screen, with the stored
        // last movie id now set. Steps.pass then gives the related row time to fill.
        controller.pause().resume();
        Steps.pass(2000);
        int related = 0;
        while (!served.home.data.get(related).related) related++;
        View row = rows.findViewHolderForAdapterPosition(related).itemView;
        assertTrue(((RecyclerView) row.findViewById(R.id.recyclerMovies)).getAdapter().getItemCount() > 0);
        row.findViewById(R.id.buttonMore).performClick();
        // The related row's list gets this fixed title rather than the row's own name.
        assertEquals("Suggestions for You", Steps.title(Steps.follow(main, 0)));
    }

    @Test
    public void theHomeSearchOpensTheSearchList() throws Exception {
        MainActivity main = open();
        MenuItem find = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuFind);
        // The search item is expanded first so its SearchView is live. setQuery with submit set to
        // true then fires the submit, which opens a list titled with the query.
        find.expandActionView();

        ((SearchView) find.getActionView()).setQuery("Harbor", true);

        assertEquals("Harbor", Steps.title(Steps.follow(main, 0)));
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = open();
        // The first back only shows the toast and keeps the activity; only a second back finishes
        // it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.click_back_again), Steps.lastToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theFirstStartAsksForStorageUntilBothReadAndWriteAreGranted() {
        // Only read access is granted, so the app still shows its storage dialog, because it needs
        // both read and write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = open();
        MaterialDialog dialog = (MaterialDialog) dialogTitled("Permission");

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(13, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // The results 0 and -1 are PERMISSION_GRANTED for read and PERMISSION_DENIED for write.
        // Write being refused produces the favorites warning toast.
        main.onRequestPermissionsResult(13, request.requestedPermissions, new int[]{0, -1});
        assertEquals("Storage permission was not granted.\nApp won't store your favorites.", Steps.lastToast());

        // Clearing the recorded dialogs means dialogTitled sees only the dialogs from the activity
        // opened next, which now holds both permissions.
        ShadowDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        assertNull(dialogTitled("Permission"));
    }

    @Test
    public void whilePublishingTheEmptyHomeAndTheDrawerOfferToSubmitAMovie() throws Exception {
        // With publishing on and no rows, the boom menu is hidden and the empty home shows a
        // submit button instead.
        served.control.publishing = true;
        served.home.data.clear();
        MainActivity main = open();
        assertEquals(View.GONE, main.findViewById(R.id.boom).getVisibility());

        main.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Submit Your Movie", Steps.title(Steps.follow(main, 0)));
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // While publishing, the drawer item with id menu_all_tv_show is retitled "New Submit" and
        // opens the submit screen.
        assertEquals("New Submit", drawer.findItem(R.id.menu_all_tv_show).getTitle().toString());
        drawer.performIdentifierAction(R.id.menu_all_tv_show, 0);
        assertEquals("Submit Your Movie", Steps.title(Steps.follow(main, 350)));
    }

    @Test
    public void eachBoomButtonOpensTheListItNames() throws Exception {
        String[][] withAndWithoutTvShows = {{"Movies", "TV Shows", "Watch List", "History"}, {"Movies", "Watch List", "History"}};
        for (String[] buttons : withAndWithoutTvShows) {
            // Four buttons means TV shows are enabled. The second pass turns them off, and the
            // menu then lists three lists.
            AppConfig.getServerInfo().control.tvShowEnabled = buttons.length == 4;
            MainActivity main = open();
            View boom = main.findViewById(R.id.boom);
            for (String button : buttons) {
                // The menu is opened again before each button, because tapping a button leaves the
                // menu.
                Steps.withText(boom, "Menu").performClick();
                Steps.withText(boom, button).performClick();
                // The "Movies" button opens a list titled with string_all_videos instead of its
                // own label.
                String expected = button.equals("Movies") ? main.getString(R.string.string_all_videos) : button;
                assertEquals(expected, Steps.title(Steps.follow(main, 1000)));
            }
        }

        // Without TV shows the last button is Facebook's: it opens the page as the drawer does.
        MainActivity main = open();
        View boom = main.findViewById(R.id.boom);
        Steps.withText(boom, "Menu").performClick();
        Steps.withText(boom, "Facebook").performClick();
        // The started intent's data is the page link built from UrlConfig.facebookPageId.
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/" + UrlConfig.facebookPageId,
                Steps.nextStarted(main, 1000).getDataString());
    }

    @Test
    public void onTheRatingTurnTheSecondBackAsksForARatingAndMaybeLaterLeaves() {
        // With ratingInterval 2 and rated set to false, only some launches ask for a rating. The
        // loop therefore opens at most twice and stops once the dialog appears.
        served.control.ratingInterval = 2;
        AppPreferences.setRated(false);
        MainActivity main = null;
        for (int turn = 0; turn < 2 && dialogTitled("Rate App") == null; turn++) {
            main = open();
            main.onBackPressed();
            main.onBackPressed();
            // Off the turn the app leaves; no second back is swallowed.
            assertTrue(main.isFinishing() || dialogTitled("Rate App") != null);
        }
        // main is the launch that showed the dialog, so its second back was swallowed instead of
        // finishing it.
        assertFalse(main.isFinishing());

        ((MaterialDialog) dialogTitled("Rate App")).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(main.isFinishing());
    }
}
