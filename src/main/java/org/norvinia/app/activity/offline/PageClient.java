package org.norvinia.app.activity.offline;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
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
        this.listener = (WebPageListener) activity;

        this.interceptor = AdBlocker.getInstance(activity);

        this.controller = controller;
    }

    // Blocked requests are answered with an empty response.
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (interceptor.shouldBlock(request.getUrl().toString())) {
            ByteArrayInputStream EMPTY = new ByteArrayInputStream("".getBytes());
            return new WebResourceResponse("text/plain", "utf-8", EMPTY);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @TargetApi(20)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (interceptor.shouldBlock(url)) {
            ByteArrayInputStream EMPTY = new ByteArrayInputStream("".getBytes());
            return new WebResourceResponse("text/plain", "utf-8", EMPTY);
        }
        return null;
    }

    @TargetApi(19)
    @Override
    public void onPageFinished(WebView view, String url) {
        if (view.isShown()) {
            this.listener.onPageStateChanged(url, true);
            view.postInvalidate();
        }

        SiteScriptInjector.injectSiteScript(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (controller.hasWebView()) {
            this.listener.onPageStateChanged(url, false);
        }
    }

    @TargetApi(21)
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
        String html = OfflinePage.buildOfflinePage(failingUrl);
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }


}
