/*
 * Robolectric tests of the launcher screen, once with a running server and once with none. Before
 * each test, the stored config and the cached base URL are blanked, so Splash must fetch both. One
 * test serves the config and expects MainActivity next; the other starts no server and expects
 * Splash to stay open and show an error toast.
 */
package org.norvinia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.activity.main.MainActivity;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void nothingStoredYet() {
        // An empty ServerInfo is what AppConfig reports as an empty config until a fetch fills it.
        AppConfig.setServerInfo(new ServerInfo());
        UrlConfig.cachedBaseUrl = "";
    }

    @Test
    public void theLauncherReadsFirebaseFetchesTheConfigAndOpensMain() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Activity splash = Steps.launch();
            assertTrue(splash instanceof Splash);
            Intent next = Steps.nextStarted(splash, 10000);

            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // The expected base URL follows the backend.port system property, or 8091 when it is
            // unset.
            assertEquals("http://127.0.0.1:" + Integer.getInteger("backend.port", 8091) + "/", UrlConfig.cachedBaseUrl);
            assertEquals(server.config().get("last_updated").getAsString(), AppConfig.getServerInfo().lastUpdated);
            // Starting the splash must subscribe to the "message" topic.
            assertTrue(FirebaseMessaging.getInstance().getTopics().contains("message"));
            assertEquals("Norvinia", ((TextView) splash.findViewById(R.id.appname)).getText().toString());
            assertNotNull(((ImageView) splash.findViewById(R.id.flag)).getDrawable());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownTheSplashShowsTheErrorAndStays() throws Exception {
        Activity splash = Steps.launch();

        // No server runs here, so the fetch fails and five seconds of looper time pass without any
        // screen starting.
        assertNull(Steps.nextStarted(splash, 5000));
        assertFalse(splash.isFinishing());
        assertTrue(AppConfig.isConfigEmpty());
        assertEquals(splash.getString(R.string.error_connect_server), Steps.lastToast());
    }
}
