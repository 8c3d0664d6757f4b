/*
 * Reports page progress and full-screen video views to the hosting activity, which must implement
 * WebPageListener. It reapplies the site script on icon, title and progress events. The page title
 * is stored in the shared WebViewController, whose hasWebView check keeps progress events from
 * reaching the listener after destroy. It also supplies a black poster and an API-dependent
 * loading view for HTML5 video.
 */
package org.norvinia.app.activity.offline;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.norvinia.app.R;
import org.norvinia.app.adblock.SiteScriptInjector;

public class ChromeClient extends WebChromeClient {
    private static final String TAG = "a";
    private final Activity activity;
    private final WebPageListener listener;

    private final static String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};


    private final WebViewController controller;


    /**
     * The cast throws ClassCastException unless the activity implements WebPageListener.
     */
    ChromeClient(Activity activity, WebViewController controller) {
        this.activity = activity;
        this.listener = (WebPageListener) this.activity;
        this.controller = controller;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        // Injection is triggered from icon, title, progress and page-finish callbacks, so it can
        // run many times per page load.
        SiteScriptInjector.injectSiteScript(view, view.getUrl());
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Empty or null titles are ignored, so a blank interim title never overwrites the stored
        // one.
        if (title != null && !title.isEmpty()) {
            controller.setPageTitle(title);
            if (view != null) {
                SiteScriptInjector.injectSiteScript(view, view.getUrl());
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // After destroy the controller's WebView is null, so late progress callbacks are dropped
        // along with their injection.
        if (controller.hasWebView()) {
            listener.onProgressChanged(newProgress);
            SiteScriptInjector.injectSiteScript(view, view.getUrl());
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.black);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // On KitKat and older an empty full-size FrameLayout is shown instead of the inflated
        // loading layout.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            FrameLayout loadingView = new FrameLayout(this.activity);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(frameLayoutParams);
            return loadingView;
        } else {
            return LayoutInflater.from(this.activity).inflate(R.layout.layout_video_loading_progress, null);
        }
    }

    @Override
    public void onHideCustomView() {
        listener.hideCustomView();

    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        listener.showCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The orientation overload passes requestedOrientation through to the activity unchanged.
        listener.showCustomViewOrientation(view, callback, requestedOrientation);
    }
}
