/*
 * Shows a TV show's details and plays its episodes, following the same flow as DetailActivity.
 * onCreate reads the show from the intent into the shared static field and builds a
 * DetailsViewBinder and a MovieSectionLoader. It then binds the show, sets up its episodes and
 * requests related titles. playEpisode offers the chosen episode's sources after a rate dialog.
 * Known domains open in WebActivity, and other URLs go to the script resolver, whose result
 * returns in onScriptFinished. onResume restores the static show and, once ValidityTimer reports
 * expiry, reports the previous and current ids through the loader.
 */
package org.norvinia.app.activity.details;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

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
import org.norvinia.app.model.ModelEpisode;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.ModelWebPlayDomain;
import org.norvinia.app.model.VideoModel;
import org.norvinia.app.scripting.ModuleScriptLoader;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.util.AppInstaller;
import org.norvinia.app.util.LayoutDimens;
import org.norvinia.app.util.ListUtils;
import org.norvinia.app.util.MessageDialogs;

public class ShowActivity extends InterstitialActivity implements ModuleScriptLoader.ScriptListener {

    private List<IndexableString> items = new ArrayList<>();
    /**
     * Starts true, is cleared in onPause and set again in onResume. Results that arrive while
     * another screen is in front launch nothing.
     */
    private boolean resumed = true;
    /**
     * Created in initViews with this screen as its listener, so resolved links come back through
     * onScriptFinished.
     */
    private ModuleScriptLoader webResolver;
    private boolean loadingUrl = false;
    private MaterialDialog loadingDialog;
    private MovieSectionLoader loader;
    private DetailsViewBinder views;

    /**
     * Shared by every ShowActivity instance. onCreate sets it from the intent, and each screen
     * puts back its own show (ownMovie) when it resumes.
     */
    static ModelMovie movie;
    /**
     * This screen's own reference, fixed in onCreate. onResume copies it back after another screen
     * has overwritten the static field, so sharing, playing and the watch list act on the show
     * shown here.
     */
    private ModelMovie ownMovie;

    /**
     * The show is passed as the intent's extra, which a screen recreated in a new process still
     * has.
     */
    public static Intent createIntent(Context context, ModelMovie movie) {
        Intent intent = new Intent(context, ShowActivity.class);
        // The key must match the one onCreate reads with getSerializableExtra.
        intent.putExtra("movie", movie);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields get the same reference from the extra.
        ownMovie = movie = (ModelMovie) getIntent().getSerializableExtra("movie");
        setContentView(R.layout.activity_show_detail);

        setupToolbar("TV Show Details");
        // Must run before loadMovie, which uses the binder and loader built here.
        initViews();
        AdManager.showSmartBanner(this, 3);

        loadMovie();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);
        // Only a submitted query does anything: it opens the search list for that text.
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
        // The share text holds a store link, the show's name and its story, and goes out through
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
        // Reporting happens only when ValidityTimer reports expiry. For example, a stored last id
        // of 42 and a current 7 call recordPlayed(42, 7), then store 7. A stored 0 only stores the
        // current id and sends nothing.
        if (ValidityTimer.isExpired()) {
            int lastMovieId = AppPreferences.getLastMovieId();
            if (lastMovieId == 0) {
                AppPreferences.setLastMovieId(movie.id);
                return;
            }
            loader.recordPlayed(lastMovieId, movie.id);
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
        views = new DetailsViewBinder(this);
        // bindViews comes first, then setMovie, so the binder has both its widgets and the show
        // before loadMovie uses it.
        views.bindViews().setMovie(movie);

        loader = new MovieSectionLoader(this).setDetailsView(views);
        webResolver = new ModuleScriptLoader(this);
    }

    private void loadMovie() {
        // The screen is filled from the extra first; related titles arrive later through the
        // loader.
        views.bindMovie();
        views.setupEpisodes();
        loader.loadRelatedMovies(movie.id);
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
                        // toggles the show in the watch list
                        if (AppConfig.getWatchList().contains(movie)) {
                            AppConfig.getWatchList().remove(movie);
                        } else {
                            AppConfig.getWatchList().add(movie);
                        }
                        views.updateWatchlistButton();
                    }

                    @Override
                    public void onDenied(String permission) {
                        ToastHelper.showWarningToast(self,
                                "Please check WRITE PERMISSION that app can save data into favorite file.");
                    }
                });
    }

    void playEpisode(final ModelEpisode episode) {
        // Sources are offered only when the rate dialog ends through its negative callback.
        MessageDialogs.showRateAppDialog(self, -1, new MessageDialogs.DialogCallback() {
            @Override
            public void onNegative() {
                // Sources come from the episode, but the title passed to WebActivity and the watch
                // history entry below come from the show.
                SourceDialog.showSources(self, episode, new PlaySourceAdapter.OnPlaySourceClickListener() {
                    @Override
                    public void onPlay(String url) {
                        // With no network the user only sees a warning and nothing is resolved.
                        if (LayoutDimens.isNetworkAvailable(self)) {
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
                                if (!domain.isGoogleWebViewPlay || WebViewUtils.isGoogleWebViewOnly(self)) {
                                    Intent intent = WebActivity.createIntent(ShowActivity.this, movie.name, url);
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
                        AppInstaller.openUrl(self, url);
                    }
                });
            }

            @Override
            public void onPositive() {

            }
        });

        // Runs outside both dialog callbacks, so the show enters the watch history whichever
        // button the user picks.
        AppConfig.getWatchHistory().record(movie);
    }

    MaterialDialog createLoadingDialog() {
        // Sets only a title, indeterminate progress and a Close button. Cancelling and the Close
        // button's action follow the library's defaults.
        return new MaterialDialog.Builder(this)
                .title("Loading")
                .progress(true, 0).progressIndeterminateStyle(true).negativeText("Close")
                .build();
    }

    /**
     * Any result, even an empty one, closes the dialog. Only a non-empty result received while
     * resumed launches anything, chosen by the first video's play type.
     */
    @Override
    public void onScriptFinished(ArrayList<VideoModel> videoList) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingUrl = false;

        if (!ListUtils.isEmpty(videoList)) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingUrl = false;

            if (resumed) {
                // Refreshed for every non-empty result received while resumed, before the play
                // type is checked.
                ValidityTimer.updateTimestamp();
                // Type 0 passes the whole list to PlayerActivity. Types 1 and 2 open the first
                // video's value with its headers in WebActivity, and type 2 opens nothing when
                // isGoogleWebViewOnly is false.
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
