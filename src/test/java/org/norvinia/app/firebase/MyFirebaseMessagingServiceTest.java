/*
 * Follows a push message from delivery to the screen it opens. deliverAndTap hands a message
 * intent to the service the manifest declares for it, checks the one notification posted and fires
 * its content intent, then starts the activity that intent produced. One test runs with the
 * Screens server up and expects the splash to load the config and move on to main. The other
 * leaves the server down and expects the splash to stay and show an error.
 */
package org.norvinia.app.firebase;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.activity.Screens;
import org.norvinia.app.activity.main.MainActivity;
import org.norvinia.app.activity.splash.SplashActivity;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void nothingStoredYet() {
        // An empty ServerInfo before each test, so a config loaded earlier cannot stand in for the
        // one the splash must fetch.
        AppConfig.setServerInfo(new ServerInfo());
    }

    /**
     * FCM's part: a message with the given data reaches the service that the manifest declares for
     * it; then the user taps the notification posted, and the activity it opens is started.
     */
    @SuppressWarnings("unchecked")
    static Activity deliverAndTap(String title, String body) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("body", body);
        // The service is found by resolving the intent rather than by name, so the test follows
        // whatever class the manifest declares; if none is declared, the lookup fails here.
        ResolveInfo service = app.getPackageManager().resolveService(message, 0);
        Robolectric.buildService((Class<? extends Service>) Class.forName(service.serviceInfo.name), message)
                .create().startCommand(0, 1);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted for one message.
        assertEquals(1, posted.size());
        assertEquals(title, posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(body, posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        posted.get(0).contentIntent.send();
        return Steps.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theNotificationOpensTheSplashWhichLoadsTheConfigAndOpensMain() throws Exception {
        Screens.startServer();
        try {
            Activity splash = deliverAndTap("New movie", "Up is here");

            assertTrue(splash instanceof SplashActivity);
            assertEquals(MainActivity.class.getName(), Steps.nextStarted(splash, 5000).getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // The stored lastUpdated equals the served last_updated only if the splash really
            // fetched and saved the config.
            assertEquals(Screens.server.config().get("last_updated").getAsString(), AppConfig.getServerInfo().lastUpdated);
        } finally {
            Screens.server.stop();
        }
    }

    @Test
    public void withTheServerDownTheSplashShowsTheErrorAndStays() throws Exception {
        Activity splash = deliverAndTap("New movie", "Up is here");

        // No server is started in this test, so waiting 5 s yields no next activity.
        assertNull(Steps.nextStarted(splash, 5000));
        assertFalse(splash.isFinishing());
        assertEquals(splash.getString(R.string.error_connect_server), Steps.lastToast());
        // the bar, full at the end of the load, has faded out
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.progress).getVisibility());
    }
}
