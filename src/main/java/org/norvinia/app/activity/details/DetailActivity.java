/*
 * Shows one movie's details and starts its playback. onCreate reads the movie from the intent into
 * the shared static field. It then builds a DetailViews to fill the layout and a MovieLoader to
 * fetch related titles, and renders. DetailViews sends play and add taps back to playMovie and
 * requestStoragePermission. playMovie leads the user through a rate dialog and a source list, then
 * either opens WebActivity for a known domain or hands the URL to a ModuleScriptLoader, whose
 * result arrives in onScriptFinished and picks the screen to launch. onResume restores the static
 * movie and, once ValidityTimer reports expiry, reports the previous and current movie ids through
 * the loader.
 */
package org.norvinia.app.activity.details;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.permissions.request.PermissionCallback;
import com.permissions.request.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.activity.AdManager;
import org.norvinia.app.activity.list.MovieListActivity;
import org.norvinia.app.activity.movie.ValidityTimer;
import org.norvinia.app.activity.offline.WebViewUtils;
import org.norvinia.app.activity.player.PlayerActivity;
import org.norvinia.app.activity.web.WebActivity;
import org.norvinia.app.adapter.PlaySourceAdapter;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.custom.View.ToastHelper;
import org.norvinia.app.custom.callback.Callback;
import org.norvinia.app.model.IndexableString;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.ModelWebPlayDomain;
import org.norvinia.app.model.VideoModel;
import org.norvinia.app.scripting.ModuleScriptLoader;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.util.AppInstaller;
import org.norvinia.app.util.ListUtils;
import org.norvinia.app.util.LayoutDimens;
import org.norvinia.app.util.Logger;
import org.norvinia.app.util.MessageDialogs;

public class DetailActivity extends InterstitialActivity implements ModuleScriptLoader.ScriptListener {

    private List<IndexableString> items = new ArrayList<>();
    /**
     * Starts true, is cleared in onPause and set again in onResume. onScriptFinished launches
     * anything only while it is true, so a result that arrives after the user has left opens
     * nothing.
     */
    private boolean resumed = true;
    /**
     * Created in initViews with this screen as its listener, so resolved links come back through
     * onScriptFinished. It is cancelled by the loading dialog's Close button and in onDestroy.
     */
    private ModuleScriptLoader webResolver;
    /**
     * Set just before a script resolution starts and cleared when its result arrives.
     */
    private boolean loadingUrl = false;
    /**
     * Rebuilt for each script resolution in onPlay and dismissed in onScriptFinished; it stays
     * null until the first resolution.
     */
    private MaterialDialog loadingDialog;
    private MovieLoader loader;
    private DetailViews views;

    /**
     * Shared by every DetailActivity instance. onCreate sets it from the intent, and each screen
     * puts back its own movie (ownMovie) when it resumes.
     */
    static ModelMovie movie;
    /**
     * This screen's own reference, fixed in onCreate. Another DetailActivity opened from the
     * related list overwrites the static field. Copying this back in onResume makes sharing,
     * playing and the watch list act on the movie shown here.
     */
    private ModelMovie ownMovie;

    /**
     * The movie travels as the intent's extra, which a screen recreated in a new process still
     * has, and onCreate reads it from there.
     */
    public static Intent createIntent(Context context, ModelMovie movie) {
        Intent intent = new Intent(context, DetailActivity.class);
        // The key must match the one onCreate reads with getSerializableExtra.
        intent.putExtra("movie", movie);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields get the same reference. A missing extra leaves them null, and loadMovie
        // answers that by finishing the screen.
        ownMovie = movie = (ModelMovie) getIntent().getSerializableExtra("movie");
        setContentView(R.layout.activity_movie_detail);

        setupToolbar(getString(R.string.title_video_details));
        // Must run before loadMovie, which uses the views and loader built here.
        initViews();
        AdManager.showSmartBanner(this, 3);

        loadMovie();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);
        // Only a submitted query does anything: it opens the search list for that text. Closing
        // the search or typing in it does nothing.
        setupSearch(menu, new Callback() {
            @Override
            public void onSearchClose() {
            }

            @Override
            public void onQueryChange(String args) {
            }

            @Override
            public void onQuerySubmit(String args) {
                Intent intent = MovieListActivity.createSearchIntent(self, args);
                startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share text holds a store link, the movie's title and its story, and goes out through
        // AppInstaller.shareText. Any other item falls through to the superclass.
        if (item.getItemId() == R.id.menu_share) {
            String subject = getString(R.string.app_name);
            String body = "App URL: https://play.google.com/store/apps/details?id=org.norvinia.app\nMovie title: " + movie.name + "\nStory: " + movie.story;
            AppInstaller.shareText(self, subject, body);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        movie = ownMovie;
        resumed = true;
        // Reporting happens only when ValidityTimer reports expiry. The stored last id is paired
        // with this movie's id. For example, a stored 42 and a current 7 call recordPlayed(42, 7),
        // then store 7. A stored 0 counts as no previous movie: only the current id is stored and
        // nothing is sent.
        if (ValidityTimer.isExpired()) {
            int lastMovieId = AppPreferences.getLastMovieId();
            if (lastMovieId == 0) {
                Logger.logTagged(">>>>>", "onResume: DetailActivity: " + lastMovieId + ", " + movie.id);
                AppPreferences.setLastMovieId(movie.id);
                return;
            }
            loader.recordPlayed(lastMovieId, movie.id);
            Logger.logTagged(">>>>>", "onResume: DetailActivity: " + lastMovieId + ", " + movie.id);
            AppPreferences.setLastMovieId(movie.id);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /*
     *-------------------------------
     *  Views
     */

    private void initViews() {
        // bindViews must come first, because it looks up the widgets that render and
        // updateWatchlistButton write to. setMovie supplies the movie that render reads.
        views = new DetailViews(this);
        views.bindViews().setMovie(movie);

        // The loader hands its fetched related titles to these views through showRelated.
        loader = new MovieLoader(this).setViews(views);
        webResolver = new ModuleScriptLoader(this);

    }

    private void loadMovie() {
        // A screen opened without a movie extra closes at once instead of rendering.
        if (movie == null) {
            finish();
            return;
        }
        views.render();
        // The related request runs asynchronously. Its progress view stays visible until a
        // response arrives or no server index is left.
        loader.loadRelated(movie.id);
    }

    /*
     *-------------------------------
     *  Actions
     */

    void requestStoragePermission() {
        // The watch list changes only in onGranted. A denial leaves it as it was and shows a
        // warning.
        PermissionRequester.getInstance()
                .requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // toggles the movie in the watch list
                        if (AppConfig.getWatchList().contains(movie)) {
                            AppConfig.getWatchList().remove(movie);
                        } else {
                            AppConfig.getWatchList().add(movie);
                        }
                        // Refreshes the icon and label so they match the new membership.
                        views.updateWatchlistButton();
                    }

                    @Override
                    public void onDenied(String permission) {
                        ToastHelper.showWarningToast(self,
                                "Please check WRITE PERMISSION that app can save data into favorite file.");
                    }
                });
    }

    void playMovie() {
        // Sources are offered only when the rate dialog ends through its negative callback; the
        // positive one does nothing here.
        MessageDialogs.showRateAppDialog(self, -1, new MessageDialogs.DialogCallback() {
            @Override
            public void onNegative() {
                SourceDialog.showSources(self, movie, new PlaySourceAdapter.OnPlaySourceClickListener() {
                    @Override
                    public void onPlay(String url) {
                        // Connectivity is checked first. With no network the user only sees a
                        // warning and nothing is resolved.
                        if (LayoutDimens.isNetworkAvailable(self)) {
                            // A known domain returns its settings; null sends the URL to the
                            // script resolver below.
                            ModelWebPlayDomain domain = AppConfig.getServerInfo().getWebPlayDomain(url);
                            if (domain == null) {
                                // unknown domain: resolve the video links by script
                                try {
                                    // Each request builds a new dialog, shown only if it is not
                                    // already visible. Any exception while showing it is printed,
                                    // and the resolution still starts.
                                    loadingDialog = createLoadingDialog();
                                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                                        loadingDialog.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                loadingUrl = true;
                                webResolver.load(url);
                            } else {
                                // A known domain opens in WebActivity unless it needs
                                // isGoogleWebViewPlay and the device fails isGoogleWebViewOnly.
                                // Only that combination ends in the unsupported toast.
                                if (!domain.isGoogleWebViewPlay || WebViewUtils.isGoogleWebViewOnly(self)) {
                                    Intent intent = WebActivity.createIntent(DetailActivity.this, movie.name, url);
                                    startActivity(intent);
                                } else {
                                    showToast("Your device doesn't support to play this URL.");
                                }
                            }
                        } else {
                            ToastHelper.showWarningToast(self, "Sorry, no internet connection");
                        }
                    }

                    @Override
                    public void onBrowse(String url) {
                        // Browse hands the URL straight to AppInstaller.openUrl, with no network
                        // or domain check.
                        AppInstaller.openUrl(self, url);
                    }
                });
            }

            @Override
            public void onPositive() {

            }
        });

        // Runs right after the rate dialog is shown, outside both callbacks. The movie enters the
        // watch history whichever button the user picks.
        AppConfig.getWatchHistory().record(movie);
    }

    @Override
    protected void onDestroy() {
        // Stops any resolution this screen started before the activity is torn down.
        webResolver.cancel();
        super.onDestroy();
    }

    MaterialDialog createLoadingDialog() {
        // Back and outside touches cannot close this dialog. The Close button is the user's way
        // out, and it also cancels the resolver.
        return new MaterialDialog.Builder(this)
                .title("Loading")
                .content("Loading movie...")
                .cancelable(false).canceledOnTouchOutside(false).progress(true, 0).progressIndeterminateStyle(true).negativeText("Close")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        if (webResolver != null) {
                            webResolver.cancel();
                        }
                    }
                })
                .build();
    }

    @Override
    public void onScriptFinished(ArrayList<VideoModel> videoList) {
        // The dialog is dismissed before the result is checked, so it closes on an empty result
        // too.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingUrl = false;

        // An empty result only shows a toast, and that toast appears even while the screen is
        // paused.
        if (!ListUtils.isEmpty(videoList)) {
            if (resumed) {
                // Refreshed for every non-empty result received while resumed, before the play
                // type is checked.
                ValidityTimer.updateTimestamp();
                // Only the first video's play type picks the route. Type 0 passes the whole list
                // to PlayerActivity. Types 1 and 2 open the first video's value with its headers
                // in WebActivity, and type 2 opens nothing when isGoogleWebViewOnly is false. Any
                // other type shows a toast.
                VideoModel video = videoList.get(0);
                switch (video.getPlayType()) {
                    case 0:
                        Intent intent = PlayerActivity.createIntent(self, movie.name, videoList);
                        startActivity(intent);
                        break;

                    case 1:
                        startActivity(WebActivity.createIntentWithHeaders(this, movie.name, video.getValue(), video.getHeaderMap()));
                        break;

                    case 2:
                        if (WebViewUtils.isGoogleWebViewOnly(self)) {
                            startActivity(WebActivity.createIntentWithHeaders(this, movie.name, video.getValue(), video.getHeaderMap()));
                        }
                        break;

                    default:
                        showToast("Your device doesn't support to play this URL.");
                        break;
                }
            }

        } else {
            showToast("Can't play this URL.");
        }
    }

    /**
     * Partial lists are ignored; only the final list in onScriptFinished is acted on.
     */
    @Override
    public void onScriptProgress(ArrayList<VideoModel> tempList, int total, int done) {

    }
}
