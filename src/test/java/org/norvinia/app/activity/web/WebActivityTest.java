/*
 * Covers the in-app web player screen under Robolectric against a local BackendServer. Before each
 * test the served config is fetched and the base url of its first web-play domain is kept in site,
 * so pages, ad rules and site scripts all resolve to that server. Tests open the screen with
 * start, then drive the WebView's shadow clients by hand, calling page, error, request and
 * custom-view callbacks directly instead of loading real pages. They read back loaded urls,
 * headers, evaluated scripts and orientation. The fullscreen test also dispatches synthetic drags
 * on the video control panel and checks volume, brightness and the lock button.
 */
package org.norvinia.app.activity.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.Steps;
import org.norvinia.app.activity.web.player.CircleProgressBar;
import org.norvinia.app.activity.web.player.VideoControllerPanel;
import org.norvinia.app.activity.web.player.VideoFrameLayout;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    static BackendServer server;
    /**
     * Base url of the served web-play site, rebuilt in servedConfig before each test; it ends with
     * a slash, so paths are appended directly.
     */
    static String site;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void servedConfig() throws Exception {
        AppConfig.setServerInfo(ApiClient.getMovieApi(0).getServerInfo(0, "0", "", "tag").execute().body());
        // Only the first listed domain is used, so the served config must list at least one.
        site = "http://" + AppConfig.getServerInfo().webPlayDomains.get(0).domain + "/site/";
    }

    /** Started as the details screens start it; the page view comes 200 ms later. */
    static ActivityController<WebActivity> start(Intent intent) {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        // Advancing the clock by 200 ms runs the delayed page-view setup before any test touches
        // webTab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller;
    }

    static ActivityController<WebActivity> startPage() {
        return start(WebActivity.createIntent(RuntimeEnvironment.getApplication(), "Sample", site + "web/player.html"));
    }

    static WebActivity openPage() {
        return startPage().get();
    }

    static ShadowWebView web(WebActivity activity) {
        return shadowOf(activity.webTab.getWebView());
    }

    static String title(WebActivity activity) {
        return ((TextView) activity.findViewById(R.id.textTitle)).getText().toString();
    }

    static WebResourceRequest request(final String url) {
        // Only the url matters to the blocker under test; the request is a plain GET from a
        // subframe, with no redirect, gesture or headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * Sends one drag as DOWN, then four MOVEs at 20 ms steps that each go a quarter of the way,
     * then UP at 100 ms; equal from and to values make a tap.
     */
    static void touch(View panel, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            // With fromY at 0.8 and toY at 0.5 of the height, the moves land at 0.725, 0.65, 0.575
            // and 0.5.
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void thePageLoadsWithItsHeadersAndTheTitleBarFollowsTheLoad() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", site + "embed/sample.html");
        WebActivity activity = start(WebActivity.createIntentWithHeaders(RuntimeEnvironment.getApplication(),
                "Sample", site + "web/player.html", headers)).get();
        ShadowWebView web = web(activity);
        assertEquals(site + "web/player.html", web.getLastLoadedUrl());
        // The extra headers from the intent reach loadUrl along with the url.
        assertEquals(site + "embed/sample.html", web.getLastAdditionalHttpHeaders().get("Referer"));

        WebView view = activity.webTab.getWebView();
        // Callbacks are fired by hand. While a page is loading the title bar shows Loading..., and
        // only after the finish does it take the page's received title.
        web.getWebViewClient().onPageStarted(view, site + "web/player.html", null);
        assertEquals("Loading...", title(activity));
        web.getWebChromeClient().onReceivedTitle(view, "Web Player");
        web.getWebChromeClient().onProgressChanged(view, 100);
        web.getWebViewClient().onPageFinished(view, site + "web/player.html");
        assertEquals("Web Player", title(activity));
    }

    @Test
    public void refreshStopsALoadingPageAndReloadsALoadedOne() {
        WebActivity activity = openPage();
        ShadowWebView web = web(activity);
        web.getWebViewClient().onPageStarted(activity.webTab.getWebView(), site + "web/player.html", null);

        // The first press lands while the page is loading, so it stops the load and restores the
        // intent title instead of reloading; the second press, on a page no longer loading,
        // reloads.
        activity.findViewById(R.id.buttonRefresh).performClick();
        assertEquals("Sample", title(activity));
        assertEquals(0, web.getReloadInvocations());
        activity.findViewById(R.id.buttonRefresh).performClick();
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void backLeavesTheScreen() {
        WebActivity activity = openPage();
        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listedAndServedAdHostsGetAnEmptyAnswerAndOthersPass() throws Exception {
        WebActivity activity = openPage();
        ShadowWebView web = web(activity);
        WebView view = activity.webTab.getWebView();
        // hosts.txt and the served rules load in the background
        WebResourceResponse listed = null, served = null;
        // Polls for up to 5 s because both rule sets load off the main thread; the loop exits as
        // soon as both hosts get a response.
        long end = System.currentTimeMillis() + 5000;
        while ((listed == null || served == null) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            listed = web.getWebViewClient().shouldInterceptRequest(view, request("http://www.doubleclick.net/ad.js"));
            served = web.getWebViewClient().shouldInterceptRequest(view, request("http://ads.localhost/banner.js"));
        }

        assertNotNull(listed);
        // An empty answer is a response whose stream ends at once, so the first read gives -1.
        assertEquals(-1, listed.getData().read());
        assertNotNull(served);
        // A null response lets the WebView fetch the request normally, both for an allowed path
        // under ads and for the page itself.
        assertNull(web.getWebViewClient().shouldInterceptRequest(view, request(site + "ads/allowed/player.js")));
        assertNull(web.getWebViewClient().shouldInterceptRequest(view, request(site + "web/player.html")));
    }

    @Test
    public void theServedSiteScriptRunsOnAPageOfItsDomainOnly() {
        WebActivity activity = openPage();
        ShadowWebView web = web(activity);
        WebView view = activity.webTab.getWebView();

        web.getWebViewClient().onPageFinished(view, site.replace("localhost", "127.0.0.1") + "web/player.html");
        assertNull(web.getLastEvaluatedJavascript());
        web.getWebViewClient().onPageFinished(view, site + "web/player.html");
        // The script goes through as a javascript: url built from the first siteCleanList entry.
        assertEquals("javascript:" + AppConfig.getServerInfo().siteCleanList.get(0).script, web.getLastEvaluatedJavascript());
    }

    @Test
    public void aFailedLoadShowsTheOfflinePageThatReloadsTheFailedUrl() {
        WebActivity activity = openPage();
        ShadowWebView web = web(activity);
        // Reports a load error for a different page than the one opened; the offline page must
        // remember that url, not the opened one.
        web.getWebViewClient().onReceivedError(activity.webTab.getWebView(), -2, "net::ERR_NAME_NOT_RESOLVED", site + "web/missing.html");

        String page = web.getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Oops! No internet connection"));
        // The offline page's retry sets window.location to the failed url, so it goes back to the
        // page that failed.
        assertTrue(page.contains("window.location.href = \"" + site + "web/missing.html\";"));
    }

    @Test
    public void fullscreenVideoOpensThePanelLocksAdjustsAndRestoresTheOrientation() {
        ActivityController<WebActivity> controller = startPage();
        WebActivity activity = controller.get();
        WebChromeClient chrome = web(activity).getWebChromeClient();
        // An array, so the anonymous callback can flip it.
        final boolean[] hidden = {false};
        FrameLayout video = new FrameLayout(activity);
        chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        // Idling runs any work the custom view queued on the main thread before the orientation is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // The turn to landscape keeps the screen and its page
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The same instance after the change shows that the activity handled the rotation itself
        // instead of being recreated, so the fullscreen view survives.
        assertSame(activity, controller.get());
        VideoFrameLayout frame = (VideoFrameLayout) video.getParent();
        // The video is wrapped in a VideoFrameLayout whose second child is the control panel; the
        // gestures go to that panel.
        VideoControllerPanel panel = (VideoControllerPanel) frame.getChildAt(1);

        // Upward drags of 30 % of the height: volume 5 of 15 on the right, brightness 51 of 255 on
        // the left. The first drag also closes the first-run guide that hides the lock button.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        touch(panel, panel.getWidth() * 0.9f, panel.getHeight() * 0.8f, panel.getHeight() * 0.5f);
        // Right-side drag: 5/15 is 0.333, plus 0.3 gives 0.633, and times 15 that is 9.5, so the
        // expected 9 shows the volume step is rounded down.
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(panel, panel.getWidth() * 0.1f, panel.getHeight() * 0.8f, panel.getHeight() * 0.5f);
        // Left-side drag: 51/255 is 0.2, plus 0.3 gives 0.5, which is set as the window's
        // brightness rather than the system setting.
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // A tap shows the controls; locking pins the current landscape side
        touch(panel, panel.getWidth() * 0.5f, panel.getHeight() * 0.5f, panel.getHeight() * 0.5f);
        View lock = activity.findViewById(R.id.lock_btn);
        assertTrue(lock.isShown());
        // The display reports ROTATION_90 so the lock has a landscape side to pin, and the
        // requested orientation becomes fixed LANDSCAPE until the second press.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        lock.performClick();
        assertEquals("Screen has locked", Steps.lastToast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        lock.performClick();
        assertEquals("Screen has unlocked", Steps.lastToast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // Hiding the custom view must call back the page, detach the frame, release the
        // orientation and drop the brightness override set by the drag.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(frame.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void theGestureCircleMeasuresBeforeItsIconIsSetAndDrawsItsArcInTheBoundItIsBuiltWith() {
        CircleProgressBar circle = new CircleProgressBar(RuntimeEnvironment.getApplication(), new RectF(0, 0, 40, 40));
        // Measuring with both specs UNSPECIFIED happens before setBackground, so measure must cope
        // with no icon yet.
        circle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        circle.setBackground(R.drawable.akbm_mediacontroller_gesture_volumn);
        circle.setProgress(0.5f);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        circle.draw(canvas);
        // Only the number of arcs drawn is checked: one, for the 0.5 progress.
        assertEquals(1, shadowOf(canvas).getArcPaintHistoryCount());
    }
}
