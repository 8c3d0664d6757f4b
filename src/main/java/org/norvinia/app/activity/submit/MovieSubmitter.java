/*
 * Sends a user's movie submission to the server for SubmitActivity, trying routes in the order
 * AppConfig.mapNetOrder gives for each attempt number. A network failure resends the same fields
 * with the next attempt, until mapNetOrder returns 4 or more. Any HTTP response ends the tries,
 * showing the success dialog or the FAILED warning.
 */
package org.norvinia.app.activity.submit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.norvinia.app.AppInfo;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.api.RedirectApiClient;
import org.norvinia.app.custom.View.ToastHelper;
import org.norvinia.app.startup.AppConfig;

public class MovieSubmitter {

    /**
     * Shown both for a rejected response and once the last route has failed.
     */
    private static final String FAILED = "Sorry, the submission failed. Please try again.";

    SubmitActivity activity;

    public MovieSubmitter(SubmitActivity activity) {
        this.activity = activity;
    }

    public void submit(String title, int genreId, int countryId, String year, String story, String url, String cover) {
        // Each submission starts a fresh run of attempts at 0.
        sendSubmission(title, genreId, countryId, year, story, url, cover, 0);
    }

    private void sendSubmission(final String title, final int genreId, final int countryId, final String year,
                                final String story, final String url, final String cover, final int attempt) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only an answer that the server accepted counts; the form stays for another try.
                if (response.isSuccessful())
                    activity.showSuccessDialog();
                else
                    ToastHelper.showWarningToast(activity, FAILED);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The parameters are final so this anonymous callback can capture them and resend
                // them unchanged on the next attempt.
                sendSubmission(title, genreId, countryId, year, story, url, cover, attempt + 1);
            }
        };

        // apitype 0-1: direct API, 2-3: redirect endpoint, otherwise stop retrying
        int apitype = AppConfig.mapNetOrder(attempt);
        if (apitype < 2) {
            ApiClient.getMovieApi(apitype)
                    .addMovie(title, genreId, countryId, year, story, url, cover, AppInfo.getAppTag())
                    .enqueue(callback);
        } else if (apitype < 4) {
            RedirectApiClient.getRedirectApi()
                    .addRedirectMovie(title, genreId, countryId, year, story, url, cover, AppInfo.getAppTag(), UrlConfig.getBaseUrl(apitype - 2) + "new_movie.php")
                    .enqueue(callback);
        } else {
            // Every route has been tried and failed; the form stays for another try.
            ToastHelper.showWarningToast(activity, FAILED);
        }
    }

}
