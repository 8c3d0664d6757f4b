/*
 * Root of the startup configuration read by Gson. Each key maps to a Startup section, module data,
 * site-clean scripts, an adblock text or web-play domains. build loads the last stored copy from
 * the app repository, and update stores this instance under the same key.
 */
package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.norvinia.app.MyApp;

/**
 * Used to store the server information.
 *
 */
public class ServerInfo {
    @SerializedName("last_updated")
    public String lastUpdated = "0";

    @SerializedName("app_info")
    public StartupAppInfo appInfo;

    @SerializedName("message")
    public StartupMessage message;

    @SerializedName("control")
    public StartupControl control;
    
    @SerializedName("static")
    public StartupStatic statics;

    @SerializedName("admob")
    public StartupAdmob admob;

    @SerializedName("home")
    public StartupHome home;

    @SerializedName("site_clean")
    public ArrayList<ModelSiteCleanItem> siteCleanList;

    @SerializedName("module")
    public ModelModule modules;

    @SerializedName("adblock")
    public String adblock;

    @SerializedName("web_play_domains")
    public ArrayList<ModelWebPlayDomain> webPlayDomains;

    public static ServerInfo build() {
        try {
            // Any exception while reading gives a new ServerInfo with every section null, which
            // isEmpty reports as empty.
            return (ServerInfo) MyApp.getRepository().get("_key_server_infoorg.norvinia.app1.0.0911", ServerInfo.class);
        } catch (Exception e) {
            return new ServerInfo();
        }
    }

    public void update() {
        MyApp.getRepository().put("_key_server_infoorg.norvinia.app1.0.0911", this);
    }

    /**
     * Returns the first entry whose domain appears in url. An entry with the default "" domain
     * matches every url. With no list from the server no domain matches.
     */
    public ModelWebPlayDomain getWebPlayDomain(String url) {
        if (webPlayDomains == null)
            return null;
        for (ModelWebPlayDomain item : webPlayDomains) {
            if (url.contains(item.domain))
                return item;
        }
        return null;
    }

    /**
     * Only these six sections count, so siteCleanList, modules, adblock and webPlayDomains may be
     * null without making it empty.
     */
    public boolean isEmpty() {
        return appInfo == null || message == null || control == null ||
               statics == null || admob == null || home == null;
    }
}
