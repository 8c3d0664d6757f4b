/*
 * Builds service URLs from in-memory overrides, falling back to Base64-encoded string resources
 * when an override is empty.
 */
package org.norvinia.app;

import android.text.TextUtils;
import android.util.Base64;

public class UrlConfig {

    public static final boolean debugBuild = AppInfo.interstitialEnabled;

    public static String shareImageUrl = "https://images.example/splash.jpg";
    public static String facebookPageId = "YOUR_APP_ID";
    public static String shareUrl = "https://share.example/app";

    public static String cachedBaseUrl = "";

    public static String alternateBaseUrl = "";
    public static String cachedSecondaryUrl = "";

    /**
     * num 1 reads alternateBaseUrl and any other value reads cachedBaseUrl. When that value is
     * empty, num 0 decodes string_hash0 and every other num decodes string_hash1, so num 2 with an
     * empty cache uses string_hash1. The package name and version are then appended as path
     * segments ending in a slash.
     */
    public static String getBaseUrl(int num) {
        String baseUrl = cachedBaseUrl;

        if (num == 1) baseUrl = alternateBaseUrl;

        if (TextUtils.isEmpty(baseUrl)) {
            String encodedUrl = "";

            if (num == 0) {
                encodedUrl = MyApp.getContext().getResources().getString(R.string.string_hash0);
            } else {
                encodedUrl = MyApp.getContext().getResources().getString(R.string.string_hash1);
            }

            baseUrl = new String(Base64.decode(encodedUrl, Base64.DEFAULT));
        }

        return baseUrl + "org.norvinia.app" + "/" + "v1.0.0911" + "/";
    }

    public static String getSecondaryUrl() {
        String baseUrl = cachedSecondaryUrl;
        if (TextUtils.isEmpty(baseUrl)) {
            // The decoded value is not stored in cachedSecondaryUrl, so an empty cache means the
            // resource is decoded again on every call.
            String encodedUrl = MyApp.getContext().getResources().getString(R.string.string_hash_1);
            return new String(Base64.decode(encodedUrl, Base64.DEFAULT));
        }
        return baseUrl;
    }

}
