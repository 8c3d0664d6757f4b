/*
 * Fetches ServerInfo for the splash screen by trying servers in sequence. Each attempt number is
 * mapped through AppConfig.mapNetOrder: mapped values 0–1 go through ApiClient's movie API, 2–3 go
 * through the redirect API to a UrlConfig base URL plus "vars.php", and 4 or more ends the chain.
 * A transport failure moves on to the next attempt, while any HTTP response, successful or not,
 * stops the chain. The chain ends by calling splash.onConfigLoaded whether or not config was
 * obtained.
 */
package org.norvinia.app.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.norvinia.app.AppInfo;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.api.RedirectApiClient;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;

public class ServerInfoLoader {

    private Splash splash;

    ServerInfoLoader(Splash splash) {
        this.splash = splash;
    }

    void start() {
        String lastUpdated;
        // Sends "0" when no config is cached, otherwise the cached lastUpdated value.
        lastUpdated = AppConfig.isConfigEmpty() ? "0" : AppConfig.getServerInfo().lastUpdated;
        int lastMovie = AppPreferences.getLastMovieId();
        String tag = "";
        int startAttempt = 0;
        requestServerInfo(lastUpdated, lastMovie, tag, startAttempt);
    }

    private void requestServerInfo(final String lastUpdated, final int movieId,
                                   final String tag, final int currentAttempt) {

        final Callback<ServerInfo> serverInfoCallback = new Callback<ServerInfo>() {
            @Override public void onResponse(Call<ServerInfo> call, Response<ServerInfo> response) {
                handleServerInfo(response);
            }

            // Retrofit calls onFailure for transport errors, not for HTTP error codes, so only
            // those advance to the next server.
            @Override public void onFailure(Call<ServerInfo> call, Throwable t) {
                // try the next server
                requestServerInfo(lastUpdated, movieId, tag, currentAttempt + 1);
            }
        };

        // Example: if mapNetOrder(2) returns 3, the third try uses the redirect API with
        // getBaseUrl(1) + "vars.php".
        int mappedAttempt = AppConfig.mapNetOrder(currentAttempt);
        if (mappedAttempt < 2) {
            Call<ServerInfo> call = ApiClient.getMovieApi(mappedAttempt)
                    .getServerInfo(movieId, lastUpdated, tag, AppInfo.getAppTag());
            call.enqueue(serverInfoCallback);
        } else if (mappedAttempt < 4) {
            String baseUrl = UrlConfig.getBaseUrl(mappedAttempt - 2);

            String varsUrl =  baseUrl + "vars.php";
            Call<ServerInfo> call = RedirectApiClient.getRedirectApi()
                    .getRedirectServerInfo(movieId, lastUpdated, tag, AppInfo.getAppTag(), varsUrl);
            call.enqueue(serverInfoCallback);
        } else {
            notifySplash();
        }
    }

    private void handleServerInfo(Response<ServerInfo> response) {
        // An unsuccessful response keeps the existing config; the splash is notified anyway and
        // tryProceed checks AppConfig.isConfigEmpty.
        if (response.isSuccessful()) {
            ServerInfo info = response.body();
            AppConfig.setServerInfo(info);
        }
        notifySplash();
    }

    private void notifySplash() {
        splash.onConfigLoaded();
    }
}
