/*
 * Creates and owns one WebView for an InterstitialActivity, wiring in ChromeClient and PageClient,
 * which call back into it, applying two groups of settings and loading the first URL with a shared
 * header map. Every other method checks for a null WebView, because destroy detaches and nulls it
 * and later calls then do nothing. Extra headers passed to loadUrlWithHeaders are merged into that
 * map and reused by every later load, while applySettings strips three header names from it. The
 * captured user agent is static, so it is shared by all instances.
 */
package org.norvinia.app.activity.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;

import java.util.Map;

import org.norvinia.app.AppInfo;
import org.norvinia.app.adblock.HtmlBridge;
import org.norvinia.app.custom.InterstitialActivity;

public class WebViewController {
    private static final String TAG = "b";
    private final InterstitialActivity host;
    /**
     * Shared across instances; the value from the most recent constructor wins, and it is only
     * applied below API 17.
     */
    private static String userAgent;

    private WebView webView;
    private String url;
    private final Paint paint = new Paint();
    /**
     * Headers sent with every load; entries merged in by loadUrlWithHeaders persist for later
     * loads.
     */
    private final Map<String, String> headers = new android.support.v4.util.ArrayMap<>();
    private String pageTitle = "";

    private static final int SDK_INT = Build.VERSION.SDK_INT;



    @SuppressLint("AddJavascriptInterface")
    public WebViewController(InterstitialActivity activity, String url) {
        this.host = activity;
        this.webView = new WebView(activity);

        // View.generateViewId is only available from API 17, hence the check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            this.webView.setId(View.generateViewId());
        }

        this.webView.setDrawingCacheBackgroundColor(Color.WHITE);
        this.webView.setFocusableInTouchMode(true);
        this.webView.setFocusable(true);
        this.webView.setDrawingCacheEnabled(false);
        this.webView.setWillNotCacheDrawing(true);
        // These cache flags are only set on API 22 and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.webView.setAnimationCacheEnabled(false);
            this.webView.setAlwaysDrawnWithCacheEnabled(false);
        }
        this.webView.setBackgroundColor(Color.BLACK);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setSaveEnabled(true);
        this.webView.setNetworkAvailable(true);
        // Below API 17 page script could reach every public method of the bridge by reflection.
        if (AppInfo.bannerEnabled && SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            this.webView.addJavascriptInterface(new HtmlBridge(activity), "HtmlViewer");
        // Both clients receive this controller so they can check hasWebView and store the page
        // title.
        this.webView.setWebChromeClient(new ChromeClient(activity, this));
        this.webView.setWebViewClient(new PageClient(activity, this));

        // Read before applySettings replaces it, so older devices keep the WebView's own agent
        // string.
        userAgent = this.webView.getSettings().getUserAgentString();
        applyBaseSettings();
        // Base settings are applied first; applySettings is public and can be called again later
        // to reapply its part.
        applySettings(activity);

        // A null or blank URL leaves the view empty until loadUrl is called.
        if (!(url == null || url.trim().isEmpty()))
            this.webView.loadUrl(url, this.headers);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public synchronized void applySettings(Context context) {
        if (webView == null)
            return;

        WebSettings settings = webView.getSettings();

        // Removing these keys on every call keeps them out of the shared map even if a caller
        // merged them in earlier.
        headers.remove("DNT");
        headers.remove("X-Requested-With");
        headers.remove("X-Wap-Profile");

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setGeolocationEnabled(false);

        // Plugins are turned on from KitKat and off below it.
        if (SDK_INT < Build.VERSION_CODES.KITKAT)
            settings.setPluginState(PluginState.OFF);
        else
            settings.setPluginState(PluginState.ON);

        // From API 17 the platform default agent is read through the context; older versions reuse
        // the string captured in the constructor.
        if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            settings.setUserAgentString(WebSettings.getDefaultUserAgent(context));
        else
            settings.setUserAgentString(userAgent);
        // setSavePassword is only called below API 18.
        if (SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            settings.setSavePassword(true);
        
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
        settings.setBlockNetworkImage(false);
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Fixing text zoom at 100 sets page text to its normal size regardless of any earlier zoom
        // value.
        settings.setTextZoom(100);

        // Third-party cookie acceptance is set per WebView, and only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }



    @SuppressLint("NewApi")
    private void applyBaseSettings() {
        if (webView == null)
            return;

        WebSettings subSettings = webView.getSettings();

        // App cache size is only set below API 18 and smooth transition only below API 17.
        if (SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            subSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        if (SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            subSettings.setEnableSmoothTransition(true);

        // From API 17 media waits for a user gesture before playing.
        if (SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            subSettings.setMediaPlaybackRequiresUserGesture(true);

        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure subresources load inside secure pages from
            // Lollipop on.
            subSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        subSettings.setDomStorageEnabled(true);
        subSettings.setAppCacheEnabled(true);
        subSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        subSettings.setDatabaseEnabled(true);

        subSettings.setSupportZoom(true);
        subSettings.setBuiltInZoomControls(true);
        subSettings.setDisplayZoomControls(false);

        subSettings.setAllowContentAccess(true);
        subSettings.setAllowFileAccess(true);

        // Pages from file URLs are blocked from reading other files or remote origins; these
        // setters need API 16.
        if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            subSettings.setAllowFileAccessFromFileURLs(false);
            subSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }


    /**
     * The clients call this to ignore callbacks that arrive after destroy.
     */
    public boolean hasWebView() {
        return webView != null;
    }

    public synchronized void pause() {
        if (webView != null)
            webView.onPause();

    }

    public synchronized void resume() {
        if (webView != null)
            webView.onResume();

    }

    public synchronized void stop() {
        if (webView != null)
            webView.stopLoading();

    }

    public void setVisibility(int visibility) {
        if (webView != null)
            webView.setVisibility(visibility);
    }

    public synchronized void reload() {
        if (webView != null)
            webView.reload();
    }



    /**
     * The view is detached from its parent first, then stopped, paused, cleared and hidden, and
     * destroyed only on API 18 and later. The field is nulled in every case, so all other methods
     * become no-ops afterwards.
     */
    public synchronized void destroy() {
        if (this.webView != null) {
            ViewGroup parent = (ViewGroup) this.webView.getParent();
            if (parent != null)
                parent.removeView(this.webView);
            this.webView.stopLoading();
            this.webView.onPause();
            this.webView.clearHistory();
            this.webView.setVisibility(View.GONE);
            this.webView.removeAllViews();

            this.webView.destroyDrawingCache();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.webView.destroy();
            }
            this.webView = null;
        }
    }

    /**
     * Starts empty; ChromeClient stores each non-empty page title here.
     */
    public String getPageTitle() {
        return this.pageTitle;
    }

    public void setPageTitle(String title) {
        this.pageTitle = title;
    }

    public synchronized WebView getWebView() {
        return this.webView;
    }

    /**
     * Loads with the shared header map, so headers merged by an earlier loadUrlWithHeaders call
     * are sent again.
     */
    public synchronized void loadUrl(String url) {
        this.url = url;
        if (this.webView != null)
            this.webView.loadUrl(url, this.headers);
    }

    /**
     * Given headers are merged into the shared map, replacing equal keys. For example, passing {A:
     * 1} here makes every later loadUrl also send A: 1. When the view is destroyed, nothing is
     * merged and nothing loads.
     */
    public synchronized void loadUrlWithHeaders(String url, Map<String, String> headers) {
        this.url = url;
        if (this.webView != null) {
            if (headers != null)
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    this.headers.put(entry.getKey(), entry.getValue());
                }
            this.webView.loadUrl(url, this.headers);
        }
    }
}
