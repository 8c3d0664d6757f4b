package org.norvinia.app.activity.submit;

import b.ad;

import d.b_2;
import d.d_2;
import d.l;

import org.norvinia.app.AppInfo;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.api.RedirectApiClient;
import org.norvinia.app.startup.AppConfig;

/**
 * Sends a submission, trying one route per attempt in the same network order used by
 * SplashServerLoader.
 */
public class MovieSubmitter {

    SubmitActivity activity;

    public MovieSubmitter(SubmitActivity activity) {
        this.activity = activity;
    }

    public void submit(String title, int genreId, int countryId, String year, String story, String url, String cover) {
        sendSubmission(title, genreId, countryId, year, story, url, cover, 0);
    }

    private void sendSubmission(final String title, final int genreId, final int countryId, final String year,
                                final String story, final String url, final String cover, final int attempt) {
        d_2<ad> callback = new d_2<ad>() {
            @Override
            public void a(b_2<ad> call, l<ad> response) {
                // Shows the success dialog without checking the response first.
                activity.showSuccessDialog();
            }

            @Override
            public void a(b_2<ad> call, Throwable t) {
                // Each failure retries with the same fields and the next attempt number.
                sendSubmission(title, genreId, countryId, year, story, url, cover, attempt + 1);
            }
        };

        // apitype 0-1: direct API, 2-3: redirect endpoint, otherwise stop retrying
        int apitype = AppConfig.mapNetOrder(attempt);
        if (apitype < 2) {
            ApiClient.getMovieApi(apitype)
                    .submitMovie(title, genreId, countryId, year, story, url, cover, AppInfo.getAppTag())
                    .a(callback);
        } else if (apitype < 4) {
            // apitype 2 and 3 select base URL 0 and 1, with new_movie.php appended.
            b_2<ad> call = RedirectApiClient.getRedirectApi()
                    .submitMovie(title, genreId, countryId, year, story, url, cover, AppInfo.getAppTag(), UrlConfig.getBaseUrl(apitype - 2) + "new_movie.php");
            call.a(callback);
        } else {
            // The success dialog is shown here too, once every route has been tried.
            activity.showSuccessDialog();
        }
    }

}
