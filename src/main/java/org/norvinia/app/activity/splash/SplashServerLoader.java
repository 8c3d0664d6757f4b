/*
 * Fetches server info for the splash screen, trying routes in the order AppConfig.mapNetOrder
 * gives for each attempt number. Each network failure retries with the next attempt number, while
 * any HTTP response, successful or not, ends the loading. A successful body replaces the server
 * info in AppConfig. Either way control returns to SplashActivity.finishLoading.
 */
package org.norvinia.app.activity.splash;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.norvinia.app.api.ApiClient;
import org.norvinia.app.api.RedirectApiClient;
import org.norvinia.app.AppInfo;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.model.ServerInfo;

public class SplashServerLoader {

    private SplashActivity activity;

    SplashServerLoader(SplashActivity activity) {
        this.activity = activity;
    }

    void start() {
        // With no stored config the request sends lastUpdated as 0; otherwise it sends the stored
        // value, together with the last movie id saved in preferences.
        String lastUpdated = AppConfig.isConfigEmpty() ? "0" : AppConfig.getServerInfo().lastUpdated;
        int movieId = AppPreferences.getLastMovieId();
        requestServerInfo(lastUpdated, movieId, "", 0);
    }

    private void requestServerInfo(final String lastUpdated, final int movieId, final String country, final int attempt) {
        Callback<ServerInfo> callback = new Callback<ServerInfo>() {
            @Override
            public void onResponse(Call<ServerInfo> call, Response<ServerInfo> response) {
                handleServerInfo(response);
            }

            @Override
            public void onFailure(Call<ServerInfo> call, Throwable t) {
                requestServerInfo(lastUpdated, movieId, country, attempt + 1);
            }
        };

        // apitype 0-1: direct API, 2-3: redirect endpoint, otherwise stop retrying
        int apitype = AppConfig.mapNetOrder(attempt);
        if (apitype < 2) {
            ApiClient.getMovieApi(apitype)
                    .getServerInfo(movieId, lastUpdated, country, AppInfo.getAppTag())
                    .enqueue(callback);
        } else if (apitype < 4) {
            RedirectApiClient.getRedirectApi()
                    .getRedirectServerInfo(movieId, lastUpdated, country, AppInfo.getAppTag(), UrlConfig.getBaseUrl(apitype - 2) + "vars.php")
                    .enqueue(callback);
        } else {
            finishLoading();
        }
    }

    private void handleServerInfo(Response<ServerInfo> response) {
        // An unsuccessful response keeps whatever config was stored before, so SplashActivity may
        // still move on using the earlier info.
        if (response.isSuccessful()) {
            AppConfig.setServerInfo(response.body());
        }
        finishLoading();
    }

    private void finishLoading() {
        activity.finishLoading();
    }

}
