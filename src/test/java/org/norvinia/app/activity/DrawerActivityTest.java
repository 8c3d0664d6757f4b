/*
 * Robolectric tests for MainActivity's navigation drawer, covering each kind of item: the list
 * screens and share, the store and page links, the request and feedback dialogs, and the theme
 * picker. One server runs for the whole class. Before each test, the served config is fetched
 * synchronously and stored, the theme is reset to 0, and a fresh MainActivity is set up. select
 * fires a menu item's action and idles; each test then inspects the started intents or the latest
 * dialog.
 */
package org.norvinia.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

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
import org.norvinia.app.activity.main.MainActivity;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    /**
     * Static so that BeforeClass and AfterClass can share it across tests.
     */
    static BackendServer server;
    MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openMain() throws Exception {
        // execute() runs the call on the test thread, so the config is in place before the
        // activity is built.
        AppConfig.setServerInfo(ApiClient.getMovieApi(0).getServerInfo(0, "0", "", "tag").execute().body());
        AppPreferences.setTheme(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that activity creation posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void select(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    String sentText(Intent chooser) {
        // A chooser wraps the real send intent in EXTRA_INTENT, and that intent's text is the
        // message body.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theListItemsAndShareOpenTheirScreens() throws Exception {
        int[] items = {R.id.menu_allvideo, R.id.menu_all_tv_show, R.id.menu_favorites, R.id.menu_history, R.id.menu_share};
        String[] titles = {"All Videos", "TV Shows", "Watch List", "History", "Share"};
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            // Nothing has started right after idling, because the screen opens only once follow
            // advances up to 350 ms of looper time; the start is delayed rather than immediate.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals(titles[i], Steps.title(Steps.follow(main, 350)));
        }
    }

    @Test
    public void rateAndFacebookOpenTheStoreAndThePage() {
        select(R.id.menu_rate);
        assertEquals("market://details?id=org.norvinia.app", shadowOf(main).getNextStartedActivity().getDataString());

        select(R.id.menu_facebook);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/" + UrlConfig.facebookPageId,
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRequestFormWantsTitleYearAndCountryBeforeTheEmail() {
        select(R.id.menu_request);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText title = (EditText) dialog.getCustomView().findViewById(R.id.editTitle);
        EditText year = (EditText) dialog.getCustomView().findViewById(R.id.editYear);
        EditText country = (EditText) dialog.getCustomView().findViewById(R.id.editCountry);

        title.setText("Up");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Validation stops at the first blank field after the title: that field gets the error and
        // nothing is sent.
        assertEquals("Please write year", year.getError().toString());
        year.setText("2009");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Please write country", country.getError().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        country.setText("US");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Once every field passes, one intent goes out and the dialog closes. Its text is a
        // version line, a blank line, then the three fields.
        assertEquals("Version: 100911\n\nTitle: Up\nYear: 2009\nCountry: US\n", sentText(shadowOf(main).getNextStartedActivity()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackGoesOutByEmail() {
        select(R.id.menu_feedback);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Great app");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // The feedback text follows the version line after a single newline, with no blank line.
        assertEquals("Version: 100911\nGreat app", sentText(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void aChosenThemeBringsTheScreenBackInIt() throws Exception {
        select(R.id.menu_change_them);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Row 2 of the theme list. Choosing it finishes the activity and queues a new
        // MainActivity.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();

        assertTrue(main.isFinishing());
        // 0 ms is enough because the intent is already queued, so nextStarted's single check finds
        // it.
        MainActivity again = (MainActivity) Steps.follow(main, 0);
        assertEquals(0xFF3F51B5, ((ColorDrawable) again.findViewById(R.id.toolbar).getBackground()).getColor());
    }
}
