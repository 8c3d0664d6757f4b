/*
 * Callbacks the page and chrome clients invoke on the hosting activity: page start (ready false)
 * and finish (ready true), load progress, and showing or hiding a full-screen custom view.
 */
package org.norvinia.app.activity.offline;

import android.view.View;
import android.webkit.WebChromeClient;

public interface WebPageListener {

    void onPageStateChanged(String url, boolean ready);

    void onProgressChanged(int progress);

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void showCustomViewOrientation(View view, WebChromeClient.CustomViewCallback callback, int requestedOrientation);

    void hideCustomView();

}
