/*
 * Static access point for the server-provided startup config and the locally stored watch list and
 * watch history. Each getter creates its object on first use (ServerInfo.build, WatchList.load,
 * WatchHistory.load) and keeps it for the process. The decision methods read sections of that
 * ServerInfo and treat a missing section as off. Message and rating decisions also advance
 * persistent counters in AppPreferences, so calling them has side effects.
 */
package org.norvinia.app.startup;

import android.text.TextUtils;

import org.norvinia.app.util.ListUtils;
import org.norvinia.app.util.PackageUtils;
import org.norvinia.app.model.ModelModule;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.model.StartupAdmob;
import org.norvinia.app.model.StartupAppInfo;
import org.norvinia.app.model.StartupControl;
import org.norvinia.app.model.StartupMessage;

public class AppConfig {
    /**
     * Stays null until getServerInfo builds it or setServerInfo assigns it.
     */
    private static ServerInfo serverInfo;

    private static WatchList watchList;
    private static WatchHistory watchHistory;

    public static ServerInfo getServerInfo() {
        if (serverInfo == null) serverInfo = ServerInfo.build();
        return serverInfo;
    }

    /**
     * Replaces the cached config and calls update on it; passing null throws NullPointerException.
     */
    public static void setServerInfo(ServerInfo info) {
        serverInfo = info;
        serverInfo.update();
    }

    /**
     * No appInfo means no update. Otherwise true for an advertised package that differs from this
     * one and is not enabled on the device, or for a version code above the built-in 100911; for
     * example, 100912 returns true.
     */
    public static boolean needsUpdate() {
        StartupAppInfo appInfo = getServerInfo().appInfo;
        if (appInfo == null) return false;

        int version = appInfo.appVersion;
        String packageName = appInfo.packageName;

        // A different package is advertised and it is not on the device yet
        if (!TextUtils.equals(packageName, "org.norvinia.app") && !PackageUtils.isAppEnabled(packageName))
            return true;

        return version > 100911;
    }

    public static boolean isConfigEmpty() {
        return getServerInfo().isEmpty();
    }

    public static StartupAdmob getAdmob() {
        return getServerInfo().admob;
    }

    public static boolean isAdmobEnabled() {
        return getAdmob() != null && !TextUtils.isEmpty(getAdmob().appId) && getAdmob().visibility;
    }

    /**
     * Only a call that reads a stored count of 0 returns true. Starting from 0 with interval 3,
     * the calls give true, false, false, true.
     */
    public static boolean shouldShowMessage() {
        StartupMessage msg = getServerInfo().message;
        if (msg == null || msg.interval <= 0) return false;

        // With installType 0 the url is checked as a package name; if that app is enabled, the
        // message is skipped before the counter advances.
        if (msg.installType == 0 &&
                !TextUtils.isEmpty(msg.url) &&
                PackageUtils.isAppEnabled(msg.url)) return false;

        return AppPreferences.nextMessageCount(msg.interval) == 0;
    }

    /**
     * Once rated, this returns false without touching the counter.
     */
    public static boolean shouldShowRating() {
        StartupControl control = getServerInfo().control;
        if (control == null || control.ratingInterval <= 0) return false;
        if (AppPreferences.isRated()) return false;

        // True on the last step of each cycle: with interval 3 and a counter starting at 0, only
        // the third call returns true.
        return AppPreferences.nextRatingCount(control.ratingInterval) ==
                control.ratingInterval - 1;
    }

    /**
     * Falls back to the app's own package only when appInfo is absent; a present appInfo's
     * packageName is returned even if null.
     */
    public static String getPackageName() {
        StartupAppInfo appInfo = getServerInfo().appInfo;
        if (appInfo == null) return "org.norvinia.app";

        return appInfo.packageName;
    }

    public static ModelModule getModules() {
        return getServerInfo().modules;
    }

    /**
     * Maps a type index through the server's netOrder list, so netOrder [2,0,1] maps 0 to 2; with
     * no list or an index beyond it, the type comes back unchanged. The type must not be negative.
     */
    public static int mapNetOrder(int type) {
        StartupControl control = getServerInfo().control;
        if (control != null && !ListUtils.isEmpty(control.netOrder) && type < control.netOrder.size())
            return control.netOrder.get(type);
        return type;
    }

    public static WatchList getWatchList() {
        if (watchList == null) watchList = WatchList.load();
        return watchList;
    }

    public static WatchHistory getWatchHistory() {
        if (watchHistory == null) watchHistory = WatchHistory.load();
        return watchHistory;
    }

    /**
     * True only when the control section exists and its publishing flag is set.
     */
    public static boolean isPublishing() {
        return getServerInfo() != null &&
                getServerInfo().control != null &&
                getServerInfo().control.publishing;
    }
}
