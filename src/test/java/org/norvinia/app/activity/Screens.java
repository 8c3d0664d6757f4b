/*
 * Static fixtures for the screen tests; the class has no test methods of its own. A caller starts
 * the server and loads the config, which also sets up storage and permissions, then drives the app
 * and waits with idleUntil, which mixes looper idling with real sleeps. nextStarted and
 * pressSource build on that to catch started screens and press buttons in the source dialog. movie
 * fetches catalogue entries through the app's own request objects.
 */
package org.norvinia.app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import backend.BackendServer;

import org.norvinia.app.api.ApiClient;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.ModelSearch;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screens' tests share: the backend stand-in and its config as the app keeps it, the
 * device's storage and its granted permissions, and waiting on the main looper.
 */
public class Screens {

    /**
     * Public and static so test classes share one server; each class must call startServer first.
     */
    public static BackendServer server;

    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    /** The served config stored as ServerInfoLoader stores it, on a device with storage. */
    public static void loadConfig() throws Exception {
        // Mounted storage and granted read and write permissions let the app write to external
        // storage during the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppConfig.setServerInfo(ApiClient.getMovieApi(0).getServerInfo(0, "0", "", "tag").execute().body());
    }

    /** Idles the main looper until done, while the app's other threads and the server work. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Runs at most 500 rounds with 20 ms sleeps, about 10 s of real time, before failing. The
        // condition is checked after each idle, so work that other threads posted is counted.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Presses a button of a source row of SourceDialog's list, laid out as the screen shows it. */
    public static void pressSource(int position, int buttonId) {
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // A RecyclerView that was never laid out has no view holders. Measuring and laying it out
        // at 480x800 px creates the rows that fit, so position must be one of those rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId).performClick();
    }

    /** Idles until the activity has started another one, and returns its intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued for the getNextStartedActivity call below, which
                // then takes it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A movie or show of the served catalogue, as the lists hand it to the details screens. */
    public static ModelMovie movie(int id) throws Exception {
        // Searches types 0 and 1 in turn, each over the first page of up to 200 entries; an id
        // outside those pages gives null.
        for (int type = 0; type < 2; type++) {
            ModelSearch search = new ModelSearch();
            search.type = type;
            search.count = 200;
            // execute() blocks the test thread until the server answers.
            for (ModelMovie movie : search.createMoviesCall(0).execute().body()) {
                if (movie.id == id) return movie;
            }
        }
        return null;
    }
}
