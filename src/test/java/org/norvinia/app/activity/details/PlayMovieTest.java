/*
 * Checks where pressing Play on DetailActivity for movie 7 leads. The cases are the rate dialog
 * when its turn comes, the sources dialog, and per source the native player, the web player, a
 * failure toast, or nothing without a network. Setup clicks Play once with rated set, which leaves
 * the sources dialog open, and each test then picks a source by index through Screens.pressSource.
 * The four sources served for this movie each take a different route, so the index chooses the
 * case. Started screens are read through Screens.nextStarted after an asynchronous step, and
 * straight from the shadow where the start must come at once.
 */
package org.norvinia.app.activity.details;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.activity.Screens;
import org.norvinia.app.activity.player.PlayerActivity;
import org.norvinia.app.activity.web.WebActivity;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayMovieTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    DetailActivity activity;

    @Before
    public void openMovieAndItsSources() throws Exception {
        Screens.loadConfig();
        AppPreferences.setRated(true);
        ModelMovie movie = Screens.movie(7);
        activity = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.createIntent(RuntimeEnvironment.getApplication(), movie)).setup().get();
        activity.findViewById(R.id.buttonPlay).performClick();
    }

    @Test
    public void theRateDialogComesFirstOnItsTurnThenTheSources() {
        // Clearing rated lets the rate dialog come back on its turn.
        AppPreferences.setRated(false);
        MaterialDialog rate;
        // The rate dialog does not show on every press, so Play is pressed until the latest dialog
        // is the one titled Rate App.
        do {
            activity.findViewById(R.id.buttonPlay).performClick();
            rate = (MaterialDialog) ShadowDialog.getLatestDialog();
        } while (!"Rate App".equals(rate.getTitleView().getText().toString()));

        // Declining the rate dialog still goes on to the sources, which then become the latest
        // dialog.
        rate.getActionButton(DialogAction.NEGATIVE).performClick();

        MaterialDialog sources = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Available sites", sources.getTitleView().getText().toString());
        // Movie 7 is served with four sources, the same four the other tests pick by index.
        assertEquals(4, sources.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void aScriptedSourceOpensThePlayerWithItsQualities() throws Exception {
        Screens.pressSource(0, R.id.buttonPlay);

        Intent started = Screens.nextStarted(activity);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // The parcelled list carries the qualities the source's script produced, two for source 0.
        assertEquals(2, started.getParcelableArrayListExtra("com.tubemovies.player.videos").size());
    }

    @Test
    public void withNoWebPlayDomainsServedASourceIsResolvedByItsScript() throws Exception {
        // Clearing the domain list on the shared server info must not break the domain check:
        // source 0 still goes through its script to the player. The next test's loadConfig brings
        // the list back.
        AppConfig.getServerInfo().webPlayDomains = null;
        Screens.pressSource(0, R.id.buttonPlay);

        assertEquals(PlayerActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void anEmbeddedSourceOpensTheWebPlayerWithItsHeaders() throws Exception {
        Screens.pressSource(1, R.id.buttonPlay);

        Intent started = Screens.nextStarted(activity);
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:8091/site/web/player.html", started.getStringExtra("url"));
        assertEquals("http://127.0.0.1:8091/site/embed/sample.html",
                ((HashMap<?, ?>) started.getSerializableExtra("headers")).get("Referer"));
    }

    @Test
    public void aSourceOnAWebPlayDomainOpensTheWebPlayerAtOnce() {
        Screens.pressSource(2, R.id.buttonPlay);

        // No waiting here: the web player must already be started right after the press, because
        // the source's domain is listed.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aScriptThatYieldsNothingSaysItCannotPlay() throws Exception {
        Screens.pressSource(3, R.id.buttonPlay);

        // Waits for the toast that the empty script result leads to, then checks that no screen
        // was started.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Can't play this URL.".equals(Steps.lastToast());
            }
        });
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkNothingPlays() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network in the shadow, the connectivity check at the press finds no
        // connection.
        shadowOf(manager).setActiveNetworkInfo(null);

        Screens.pressSource(0, R.id.buttonPlay);

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("Sorry, no internet connection", Steps.lastToast());
    }
}
