/*
 * Holds process-wide static settings; getAppTag adds ".w" to its fixed tag when WebViewUtils
 * reports only the Google WebView, using MyApp's context.
 */
package org.norvinia.app;

import org.norvinia.app.activity.offline.WebViewUtils;

public class AppInfo {

    public static int homeAdInterval = 0;
    public static boolean isEnabled = true;
    public static boolean debugMode = true;

    public static String signature = "1BCDFC39F63359C51D79B3A46D483DFA";


/**
 * defaultFlag keeps Java's default false, so these three flags start false; each copies its value
 * once and does not follow later changes.
 */
private static boolean defaultFlag;public static boolean adsEnabled = defaultFlag;public static boolean bannerEnabled = defaultFlag;public static boolean interstitialEnabled = defaultFlag;



public static String signatureCopy = signature;



    public static String getAppTag() {
        return "org.norvinia.app.v1.0.0911" + (WebViewUtils.isGoogleWebViewOnly(MyApp.getContext()) ? ".w" : "");
    }

}
