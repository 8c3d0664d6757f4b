/*
 * Gson-mapped domain with a Google WebView play flag, true unless the JSON says otherwise.
 */
package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelWebPlayDomain implements Serializable {
    @SerializedName("domain")
    public String domain = "";

    @SerializedName("is_google_webview_play")
    public boolean isGoogleWebViewPlay = true;
}
