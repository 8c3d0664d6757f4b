/*
 * Reads the version names of two WebView provider packages from PackageManager and tells whether
 * only the first one is installed. Each lookup logs the version name and code, and returns an
 * empty string when the package is not found. isGoogleWebViewOnly is therefore true just when the
 * first lookup found a non-empty version and the second did not.
 */
package org.norvinia.app.activity.offline;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class WebViewUtils {

    public static boolean isGoogleWebViewOnly(Context context) {
        String googleVersion = getGoogleWebViewVersion(context);
        String systemVersion = getSystemWebViewVersion(context);
        // A package with a null versionName counts as missing, since TextUtils.isEmpty treats null
        // as empty.
        return !TextUtils.isEmpty(googleVersion) && TextUtils.isEmpty(systemVersion);
    }

    public static String getGoogleWebViewVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo("com.google.android.webview", 0);
            Log.d("WebViewUtils", "version name: " + info.versionName);
            Log.d("WebViewUtils", "version code: " + info.versionCode);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("WebViewUtils", "Google Android System WebView is not found.");
            // An empty string marks the package as not installed for isGoogleWebViewOnly.
            return "";
        }
    }

    public static String getSystemWebViewVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo("com.android.webview", 0);
            Log.d("WebViewUtils", "version name: " + info.versionName);
            Log.d("WebViewUtils", "version code: " + info.versionCode);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("WebViewUtils", "Google Android System WebView is not found.");
            // The same empty-string convention applies here, so an absent package reads as no
            // version.
            return "";
        }
    }

}
