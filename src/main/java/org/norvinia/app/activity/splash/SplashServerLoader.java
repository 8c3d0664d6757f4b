package org.norvinia.app.activity.splash;

import d.b_2;
import d.d_2;
import d.l;

import org.norvinia.app.api.ApiClient;
import org.norvinia.app.api.RedirectApiClient;
import org.norvinia.app.AppInfo;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.model.ServerInfo;

/**
 * Fetches server info for the splash, trying one route per attempt in AppConfig's network order.
 * It then calls finishLoading once, either after a response or after the order runs out.
 */
public class SplashServerLoader {

    private SplashActivity activity;

    SplashServerLoader(SplashActivity activity) {
        this.activity = activity;
    }

    void start() {
        // Sends "0" when no config is stored yet; otherwise it sends the lastUpdated value of the
        // stored server info.
        String update = AppConfig.isConfigEmpty() ? "0" : AppConfig.getServerInfo().lastUpdated;
        int ref = AppPreferences.getLastMovieId();
        requestServerInfo(update, ref, "", 0);
    }

    private void requestServerInfo(final String lastUpdated, final int movieId, final String refraw, final int attempt) {
        d_2<ServerInfo> callback = new d_2<ServerInfo>() {
            @Override
            public void a(b_2<ServerInfo> call, l<ServerInfo> response) {
                handleServerInfo(response);
            }

            @Override
            public void a(b_2<ServerInfo> call, Throwable t) {
                // Each failure retries with the same arguments and the next attempt number.
                requestServerInfo(lastUpdated, movieId, refraw, attempt + 1);
            }
        };

        // apitype 0-1: direct API, 2-3: redirect endpoint, otherwise stop retrying
        int apitype = AppConfig.mapNetOrder(attempt);
        if (apitype < 2) {
            ApiClient.getMovieApi(apitype)
                    .fetchServerInfo(movieId, lastUpdated, refraw, AppInfo.getAppTag())
                    .a(callback);
        } else if (apitype < 4) {
            // apitype 2 and 3 select base URL 0 and 1, with vars.php appended.
            b_2<ServerInfo> call = RedirectApiClient.getRedirectApi()
                    .fetchServerInfo(movieId, lastUpdated, refraw, AppInfo.getAppTag(), UrlConfig.getBaseUrl(apitype - 2) + "vars.php");
            call.a(callback);
        } else {
            proceedToMain();
        }
    }

    private void handleServerInfo(l<ServerInfo> response) {
        ServerInfo serverInfo = null;
        // Only a response that passes this check replaces the stored config. The splash is told to
        // finish either way and checks the config itself.
        if (response.a()) {
            serverInfo = response.b();
            AppConfig.setServerInfo(serverInfo);
        }
        proceedToMain();
    }

    private void proceedToMain() {
        activity.finishLoading();
    }

}
