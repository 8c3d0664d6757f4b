package org.norvinia.app.activity;

import d.l;

import org.norvinia.app.AppInfo;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.api.RedirectApiClient;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;

/**
 * Tries the config sources one after another and notifies the Splash exactly once, either on the
 * first response or after all sources are exhausted.
 */
public class ServerInfoLoader {

    private Splash splash;

    ServerInfoLoader(Splash splash) {
        this.splash = splash;
    }

    void start() {
        String lastUpdated;
        // Sends "0" when nothing is cached, otherwise the cached lastUpdated.
        lastUpdated = AppConfig.isConfigEmpty() ? "0" : AppConfig.getServerInfo().lastUpdated;
        int lastMovie = AppPreferences.getLastMovieId();
        String tag = "";
        int startAttempt = 0;
        requestServerInfo(lastUpdated, lastMovie, tag, startAttempt);
    }

    private void requestServerInfo(final String lastUpdated, final int movieId,
                                   final String tag, final int currentAttempt) {

        final d.d_2<ServerInfo> serverInfoCallback = new d.d_2<ServerInfo>() {
            @Override public void a(d.b_2<ServerInfo> call, l<ServerInfo> response) {
                handleServerInfo(response);
            }

            // A network failure moves to the next attempt. Any response, even an error, stops the
            // chain.
            @Override public void a(d.b_2<ServerInfo> call, Throwable t) {
                // try the next server
                requestServerInfo(lastUpdated, movieId, tag, currentAttempt + 1);
            }
        };

        // The mapped value picks the source: 0 or 1 use the movie API, 2 or 3 use the redirect API
        // with UrlConfig.getBaseUrl(mapped - 2) + "vars.php", and 4 or more stop the chain. For
        // example, 3 gives getBaseUrl(1) + "vars.php". The chain ends only when mapNetOrder
        // returns 4 or more.
        int mappedAttempt = AppConfig.mapNetOrder(currentAttempt);
        if (mappedAttempt < 2) {
            d.b_2<ServerInfo> call = ApiClient.getMovieApi(mappedAttempt)
                    .request(movieId, lastUpdated, tag, AppInfo.getAppTag());
            call.a(serverInfoCallback);
        } else if (mappedAttempt < 4) {
            String serverlessBaseUrl = UrlConfig.getBaseUrl(mappedAttempt - 2);

            String secondaryUrl =  serverlessBaseUrl + "vars.php";
            d.b_2<ServerInfo> call = RedirectApiClient.getRedirectApi()
                    .request(movieId, lastUpdated, tag, AppInfo.getAppTag(), secondaryUrl);
            call.a(serverInfoCallback);
        } else {
            notifySplash();
        }
    }

    private void handleServerInfo(l<ServerInfo> response) {
        // The Splash is notified whether or not the info was stored.
        if (response.a()) {
            ServerInfo info = response.b();
            AppConfig.setServerInfo(info);
        }
        notifySplash();
    }

    private void notifySplash() {
        splash.onConfigLoaded();
    }
}
