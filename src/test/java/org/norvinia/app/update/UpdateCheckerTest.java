/*
 * Every test shares one backend server started for the class. A test edits its live config objects
 * and then opens a screen, which fetches them through Screens.loadConfig. servedConfig resets only
 * the version and interval before each test. Other fields set here, such as update_type, stay in
 * the served config for the rest of the class.
 */
package org.norvinia.app.update;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.activity.Screens;
import org.norvinia.app.activity.details.DetailActivity;
import org.norvinia.app.activity.main.MainActivity;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.util.SharedDataStorage;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs that the main screen and the play button open from the served config. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * The APK served from the backend's data folder. Its name carries the version 1.0.0912 that
     * the first test offers.
     */
    static final String APK = "http://127.0.0.1:8091/site/app/norvinia-1.0.0912.apk";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class and reached through Screens.server by every test.
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    JsonObject appInfo, message;

    @Before
    public void servedConfig() {
        // These are the server's own objects, not copies, so a property set on them shows in the
        // next vars.php answer.
        appInfo = Screens.server.config().getAsJsonObject("app_info");
        message = Screens.server.config().getAsJsonObject("message");
        // Baseline for every test: version 100911 and interval 0. The update test raises the
        // version to 100912 to make the served one newer.
        appInfo.addProperty("app_version", 100911);
        message.addProperty("interval", 0);
    }

    static MainActivity openMain() throws Exception {
        // The config is loaded before the activity is built, so the screen sees the values just
        // set. The idle runs posted work, such as showing dialogs.
        Screens.loadConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Dismissed dialogs stay in getShownDialogs, so isShowing filters them. The first one showing
     * any view with this text is returned, or null.
     */
    static Dialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Steps.withText(dialog.getWindow().getDecorView(), title) != null) return dialog;
        }
        return null;
    }

    static void accept(Dialog dialog) {
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void aNewerServedVersionIsOfferedAndItsTypeOpensTheStoreTheUrlOrDownloadsAndInstalls() throws Exception {
        appInfo.addProperty("app_version", 100912);
        appInfo.addProperty("update_message", "Version 1.0.0912 is out.");
        appInfo.addProperty("update_url", APK);
        appInfo.addProperty("file_size", 615070);
        // Expected data URIs for update_type 0, the store page, and 1, the update URL itself. Type
        // 2 is checked through the install intent instead.
        String[] opened = {"market://details?id=org.norvinia.app", APK};

        // The same config is reused with each type in turn. A fresh MainActivity per round opens
        // its own update dialog.
        for (int type = 0; type < 3; type++) {
            appInfo.addProperty("update_type", type);
            final MainActivity main = openMain();
            Dialog update = dialogTitled("Update");
            assertNotNull(Steps.withText(update.getWindow().getDecorView(), "Version 1.0.0912 is out."));
            accept(update);
            if (type < 2) {
                assertEquals(opened[type], shadowOf(main).getNextStartedActivity().getDataString());
                continue;
            }
            // Accepting type 2 starts no activity at once, so the test waits until one is queued
            // before reading it.
            Screens.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(main).peekNextStartedActivity() != null;
                }
            });
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
            // The installer gets a content URI under the app's provider. The saved file must have
            // the served size of 615070 bytes, so a cut-short download fails here.
            assertEquals("content://org.norvinia.app.provider/downloads/norvinia-1.0.0912.apk", install.getDataString());
            assertEquals(615070, SharedDataStorage.getFile("norvinia-1.0.0912.apk").length());
            NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
            // The first posted notification is expected to be the one reporting the finished
            // download.
            Notification done = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("Download Complete", shadowOf(done).getContentText().toString());
        }
    }

    @Test
    public void theServedMessageShowsAtItsIntervalAndItsButtonOpensItsUrl() throws Exception {
        // With interval 3, the message must appear within the first three opens. It then stays
        // away for the next two opens and returns on the third after them.
        message.addProperty("interval", 3);
        for (int opens = 0; opens < 3 && dialogTitled("Welcome") == null; opens++) openMain();
        assertNotNull(dialogTitled("Welcome"));
        // Clears the record of shown dialogs so that dialogTitled only sees ones from later opens.
        ShadowDialog.reset();
        openMain();
        openMain();
        assertNull(dialogTitled("Welcome"));

        MainActivity next = openMain();
        accept(dialogTitled("Welcome"));
        assertEquals("http://127.0.0.1:8091/site/web/player.html", shadowOf(next).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRateDialogComesOnItsTurnAndSureOpensTheStoreAndStopsAsking() throws Exception {
        Screens.loadConfig();
        // Clears the rated flag so that no earlier answer keeps the dialog from showing.
        AppPreferences.setRated(false);
        DetailActivity details = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.createIntent(RuntimeEnvironment.getApplication(), Screens.movie(7))).setup().get();
        // Three play presses are expected to reach the rate dialog's turn under the served rating
        // interval.
        for (int i = 0; i < 3; i++) details.findViewById(R.id.buttonPlay).performClick();
        Dialog rate = dialogTitled("Rate App");

        accept(rate);
        assertEquals("market://details?id=org.norvinia.app", shadowOf(details).getNextStartedActivity().getDataString());
        ShadowDialog.reset();
        // The same three presses must now bring no dialog, because Sure marked the app rated.
        for (int i = 0; i < 3; i++) details.findViewById(R.id.buttonPlay).performClick();
        assertNull(dialogTitled("Rate App"));
    }
}
