/*
 * Exercises the movie submission form against a local BackendServer started once for the class.
 * Each test fetches the served config, builds the form, fills or empties its fields, clicks submit
 * and then pumps the main looper until the reply is handled. Results are read back from the
 * server's list of stored submissions, counted before each click so earlier tests' entries are
 * skipped. They are also read from the latest dialog, the toast and the finishing state of the
 * activity.
 */
package org.norvinia.app.activity.submit;

import android.os.Looper;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitActivityTest {

    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The config must be set before the activity is built, since the spinners are filled from it;
     * the first test expects 8 genres from it.
     */
    static SubmitActivity openWithServedConfig() throws Exception {
        AppConfig.setServerInfo(ApiClient.getMovieApi(0).getServerInfo(0, "0", "", "tag").execute().body());
        return Robolectric.buildActivity(SubmitActivity.class).setup().get();
    }

    /**
     * Scans every item, so an unknown name leaves the selection as it was, and a repeated name
     * ends on its last position.
     */
    static void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
    }

    /**
     * Idles the main looper every 20 ms until the time runs out or, when asked, a dialog shows.
     * With untilADialog false it always waits the full time, giving a late reply its chance to
     * show something.
     */
    static void idleFor(long millis, boolean untilADialog) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!(untilADialog && ShadowDialog.getLatestDialog() != null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aFullFormIsStoredByTheServerAndTheSuccessDialogClosesTheScreen() throws Exception {
        SubmitActivity activity = openWithServedConfig();
        assertEquals(8, activity.genreSpinner.getCount());
        activity.titleField.setText("Harbor Lights");
        activity.urlField.setText("http://video.example/harbor.mp4");
        select(activity.genreSpinner, "Drama");
        select(activity.countrySpinner, "UK");
        select(activity.yearSpinner, "2014");
        int before = server.submissions().size();

        activity.findViewById(R.id.buttonSubmit).performClick();
        idleFor(10000, true);

        // Indexing at the count taken before the click picks exactly this submission. The form
        // sends ids, not names, so Drama arrives as 3 and UK as 2, while the year goes through as
        // text.
        Map<String, String> stored = server.submissions().get(before);
        assertEquals("Harbor Lights", stored.get("name"));
        assertEquals("3", stored.get("genre"));
        assertEquals("2", stored.get("country"));
        assertEquals("2014", stored.get("year"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Confirming the success dialog is what finishes the screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyTitleOrUrlIsMarkedAndNothingIsSent() throws Exception {
        SubmitActivity activity = openWithServedConfig();
        int before = server.submissions().size();
        activity.urlField.setText("http://video.example/harbor.mp4");

        activity.findViewById(R.id.buttonSubmit).performClick();
        // The title check comes first and stops the send; the second click checks the url once the
        // title is filled.
        assertEquals("Please enter movie title here", activity.titleField.getError().toString());
        activity.titleField.setText("Harbor Lights");
        activity.urlField.setText("");
        activity.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please enter movie url here", activity.urlField.getError().toString());

        idleFor(500, false);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, server.submissions().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedOrUndeliveredSubmissionIsReportedAndTheFormStays() throws Exception {
        SubmitActivity activity = openWithServedConfig();
        // a blank title passes the form but the server refuses it
        activity.titleField.setText("   ");
        activity.urlField.setText("http://video.example/harbor.mp4");
        activity.findViewById(R.id.buttonSubmit).performClick();
        idleFor(3000, false);
        assertEquals("Sorry, the submission failed. Please try again.", Steps.lastToast());

        // Stopping the shared server makes the second send undeliverable; it is restarted in
        // finally and reassigned, so stopServer later stops the live instance.
        server.stop();
        try {
            // Both failures show the same text, so the old toast is cleared to prove the second
            // one is new.
            ShadowToast.reset();
            activity.titleField.setText("Harbor Lights");
            activity.findViewById(R.id.buttonSubmit).performClick();
            idleFor(3000, false);
            assertEquals("Sorry, the submission failed. Please try again.", Steps.lastToast());
        } finally {
            server = BackendServer.start();
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
