/*
 * Drives ShowActivity for the shows with ids 201 and 202. The tests play an episode through the
 * sources, rebuild the screen from a parcelled intent, resize the cover by ratio, and send a
 * report by email. Setup reloads the config, marks the app as rated so that Play goes to the
 * sources, builds the screen for 201 and idles the main looper, so the episode grid is filled
 * before any test reads it.
 */
package org.norvinia.app.activity.details;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.activity.Screens;
import org.norvinia.app.activity.player.PlayerActivity;
import org.norvinia.app.custom.View.RatioImageView;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.startup.AppPreferences;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    ShowActivity activity;

    @Before
    public void openShow() throws Exception {
        Screens.loadConfig();
        AppPreferences.setRated(true);
        activity = Robolectric.buildActivity(ShowActivity.class,
                ShowActivity.createIntent(RuntimeEnvironment.getApplication(), Screens.movie(201))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEpisodeOfTheGridAndThePlayButtonPlayThroughTheSources() throws Exception {
        RecyclerView episodes = (RecyclerView) activity.findViewById(R.id.recyclerEpisode);
        // Show 201 is served with three episodes.
        assertEquals(3, episodes.getAdapter().getItemCount());

        // an episode of the grid, then the cover's button, which plays the first episode
        View[] buttons = {episodes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonPlay),
                activity.findViewById(R.id.buttonPlay)};
        // Both buttons go through the same sources dialog and player. The subject is the show's
        // name, the same one the report uses, not an episode's.
        for (View button : buttons) {
            button.performClick();
            Screens.pressSource(0, R.id.buttonPlay);

            Intent started = Screens.nextStarted(activity);
            assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("Harbor Lights", started.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void aScreenRecreatedInANewProcessShowsItsShowFromTheIntent() throws Exception {
        ModelMovie show = Screens.movie(202);
        // Writing the intent to a Parcel and reading it back from position 0 leaves only what the
        // intent itself carries, as when the system hands an intent back to a new process.
        Parcel parcel = Parcel.obtain();
        ShowActivity.createIntent(RuntimeEnvironment.getApplication(), show).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // a new process: the intent comes back from the system, the static field is empty
        ShowActivity.movie = null;
        // With the static field null, the screen can only find show 202 through the intent's
        // extras.
        ShowActivity recreated = Robolectric.buildActivity(ShowActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();

        assertEquals("Orbit Station", ((TextView) recreated.findViewById(R.id.textName)).getText().toString());
        // Show 202 has four episodes, against three for 201, so the count proves which show was
        // loaded.
        assertEquals(4, ((RecyclerView) recreated.findViewById(R.id.recyclerEpisode)).getAdapter().getItemCount());
    }

    @Test
    public void aNewRatioResizesTheLaidOutCover() {
        RatioImageView cover = (RatioImageView) activity.findViewById(R.id.imageVideoCover);
        // The cover must start at a ratio other than a quarter, or the change below would prove
        // nothing.
        assertTrue(cover.getHeight() != cover.getWidth() / 4);
        // A ratio of 0.25 means a height of a quarter of the width, e.g. 120 for a cover 480 wide,
        // once the looper has run the new layout.
        cover.setRatio(0.25f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cover.getWidth() / 4, cover.getHeight());
    }

    @Test
    public void aReportGoesOutByEmail() {
        activity.findViewById(R.id.buttonReport).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("No sound in episode 2");
        // The positive button sends the typed text.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // The started activity is a chooser; the email intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The text ends with the title line, a url line that is empty for this show, and then the
        // typed report.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("Movie title: Harbor Lights\nMovie url: \nNo sound in episode 2"));
    }
}
