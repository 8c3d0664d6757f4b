/*
 * Filters resource requests through AdBlocker and reports page start and finish to the hosting
 * WebPageListener activity. It reapplies the site script when a page finishes and replaces a
 * failed load with a generated offline page. Both shouldInterceptRequest overloads apply the same
 * blocking rule, so filtering works on both older and newer API levels. URL overriding is left to
 * the default behaviour.
 */
package org.norvinia.app.activity.offline;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

import org.norvinia.app.adblock.AdBlocker;
import org.norvinia.app.adblock.SiteScriptInjector;

public class PageClient extends WebViewClient {

    private final Activity activity;
    AdBlocker interceptor;
    private final WebPageListener listener;

    private final WebViewController controller;


    PageClient(Activity activity, WebViewController controller) {
        this.activity = activity;
        // The activity must implement WebPageListener or this cast throws ClassCastException.
        this.listener = (WebPageListener) activity;

        this.interceptor = AdBlocker.getInstance(activity);

        this.controller = controller;
    }

    // Blocked requests are answered with an empty response.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (interceptor.shouldBlock(request.getUrl().toString())) {
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
        }
        // Unblocked requests fall back to the default, which lets WebView fetch the resource
        // itself.
        return super.shouldInterceptRequest(view, request);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This string overload serves older releases; returning null lets WebView load the URL
        // normally.
        if (interceptor.shouldBlock(url)) {
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onPageFinished(WebView view, String url) {
        // Only a visible view reports readiness and redraws; the script injection below runs
        // either way.
        if (view.isShown()) {
            this.listener.onPageStateChanged(url, true);
            view.postInvalidate();
        }

        SiteScriptInjector.injectSiteScript(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Skipped once the controller has been destroyed, so no start event reaches the activity
        // after that.
        if (controller.hasWebView()) {
            this.listener.onPageStateChanged(url, false);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The offline page is built from the failing URL and loaded from an in-memory string with
        // no base URL, so it needs no network.
        String html = OfflinePage.buildOfflinePage(failingUrl);
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }


}
