package org.norvinia.app.activity.details;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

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
    public void anEpisodeOfTheGridPlaysThroughItsSources() throws Exception {
        RecyclerView episodes = (RecyclerView) activity.findViewById(R.id.recyclerEpisode);
        assertEquals(3, episodes.getAdapter().getItemCount());

        episodes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonPlay).performClick();
        Screens.pressSource(0, R.id.buttonPlay);

        Intent started = Screens.nextStarted(activity);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Harbor Lights", started.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aReportGoesOutByEmail() {
        activity.findViewById(R.id.buttonReport).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("No sound in episode 2");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("Movie title: Harbor Lights\nMovie url: \nNo sound in episode 2"));
    }
}
