/*
 * Drives the share screen end to end under Robolectric. The backend from Screens is started once
 * for the class. Each test opens the screen from the main drawer with a few fake apps registered,
 * then presses share buttons and checks the intents and toasts that come out. install adds a fake
 * activity with one intent filter to the shadow package manager, so which buttons find an app
 * depends on what a test installs before pressing. press pops the next started intent, so each
 * press must be read before the next one.
 */
package org.norvinia.app.activity.share;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;

import com.facebook.internal.FacebookInitProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.activity.Screens;
import org.norvinia.app.activity.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Exact text expected in every plain share; it ends with a newline, so the comparisons fail if
     * the trailing line break is dropped.
     */
    static final String MESSAGE = "Please install \"Norvinia\" and enjoy free online movies.\n"
            + "App URL: https://play.google.com/store/apps/details?id=org.norvinia.app\n";
    ShareActivity share;

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.server.stop();
    }

    /**
     * The device's part: the Facebook SDK set up by its provider at start, the system's chooser, a
     * browser, and an ActivityNotFoundException for what nothing installed handles.
     */
    @Before
    public void openFromTheDrawer() throws Exception {
        Screens.loadConfig();
        Robolectric.setupContentProvider(FacebookInitProvider.class, "org.norvinia.app.FacebookInitProvider");
        // With activity checking on, a start whose intent nothing resolves throws instead of being
        // recorded, so each fake app below decides whether a button's intent succeeds.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        install("android", Intent.ACTION_CHOOSER, null, null);
        // The https browser is what lets a missing app's store page open; without it the fallback
        // start would throw.
        install("com.android.browser", Intent.ACTION_VIEW, null, "https");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        // Steps.follow returns the activity that the drawer action started; the cast fails if the
        // share item opens anything else.
        share = (ShareActivity) Steps.follow(main, 350);
    }

    static void install(String pkg, String action, String type, String scheme) throws Exception {
        // Every fake app gets one activity named after its package plus .Main; installing the same
        // package twice reuses that activity and only adds another filter.
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) filter.addDataType(type);
        if (scheme != null) filter.addDataScheme(scheme);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        pm.addIntentFilterForActivity(app, filter);
    }

    Intent press(int button) {
        share.findViewById(button).performClick();
        // Returns null when the click started nothing, and each call consumes the intent it
        // returns.
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void theInviteAndEachInstalledAppGetTheShareMessage() throws Exception {
        install("com.google.android.gm", Intent.ACTION_SEND, "text/plain", null);
        install("com.android.mms", Intent.ACTION_VIEW, "vnd.android-dir/mms-sms", null);
        install("com.android.notes", Intent.ACTION_SEND, "text/plain", null);

        share.findViewById(R.id.buttonGoogle).performClick();
        ShadowActivity.IntentForResult invite = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(105, invite.requestCode);
        // The invite wraps its real intent in EXTRA_INTENT, so the message is read from that inner
        // intent; it must begin with the app name and invitation text and end with the share URL
        // from UrlConfig.
        String text = ((Intent) invite.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Norvinia " + share.getString(R.string.invitation_message)));
        assertTrue(text, text.endsWith(UrlConfig.shareUrl));

        Intent gmail = press(R.id.buttonGmail);
        assertEquals("com.google.android.gm", gmail.getPackage());
        assertEquals(MESSAGE, gmail.getStringExtra(Intent.EXTRA_TEXT));
        // SMS carries the text under sms_body rather than EXTRA_TEXT, matching the mms app's VIEW
        // filter installed above.
        assertEquals(MESSAGE, press(R.id.buttonSMS).getStringExtra("sms_body"));
        assertEquals(MESSAGE, press(R.id.buttonShare).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aMissingAppGivesItsToastAndItsStorePage() {
        // Nothing answers WhatsApp's intent here, so the screen falls back to a VIEW of its store
        // page, which the https browser resolves.
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", press(R.id.buttonWhatsApp).getDataString());
        assertEquals("Please install whatsapp", Steps.lastToast());

        // The Facebook fallback intent is not checked, only its toast.
        press(R.id.buttonFacebook);
        assertEquals("Please install Facebook messenger", Steps.lastToast());
    }
}
