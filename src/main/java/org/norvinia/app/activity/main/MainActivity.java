/*
 * Hosts the home screen. It sets the main layout, hands the carousel and category list to
 * HomeController and the floating menu to MainBoomMenu, and sets up ads, the update check, search
 * and the storage permission prompt. When the user comes back from another screen, onResume
 * compares the last movie id saved in AppPreferences with the one it last saw. On a change it asks
 * MovieLoader for related movies, which come back through showHomeMovies into the home list. Back
 * presses use a two-step exit guarded by a timed flag.
 */
package org.norvinia.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.norvinia.app.AppInfo;
import org.norvinia.app.R;
import org.norvinia.app.activity.AdManager;
import org.norvinia.app.activity.DrawerActivity;
import org.norvinia.app.activity.list.MovieListActivity;
import org.norvinia.app.custom.callback.Callback;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.update.UpdateChecker;
import org.norvinia.app.util.MessageDialogs;
import org.norvinia.app.util.PermissionUtils;

public class MainActivity extends DrawerActivity {

    protected LinearLayout bannerLayout;

    /**
     * Set by the first back press and cleared 1.5 seconds later by a posted Runnable.
     */
    private boolean backPressed = false;
    private boolean firstResumeDone = false;
    /**
     * The movie id that related movies were last loaded for. A value of 0 counts as no movie, and
     * onResume never loads for it.
     */
    private int lastMovieId = 0;
    private HomeController homeController;
    private MovieLoader movieLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeMenuId = R.id.menu_dashboard;
        super.setContentView(R.layout.activity_main);
        setToolbarTitle(getString(R.string.menu_home));

        movieLoader = new MovieLoader(this);
        // Read here so that a later resume reloads only when a different movie has been saved
        // since launch.
        lastMovieId = AppPreferences.getLastMovieId();

        // Order matters: the layout must already be set, because setupViews looks up views in it.
        checkForUpdates();
        setupViews();
        setupAds();

        checkStoragePermission();
    }

    private void setupAds() {
        // With ads off in AppConfig nothing is set up at all. MobileAds is initialised only when
        // AdManager also reports AdMob on, while the interstitial and banner are requested either
        // way.
        if (!AppConfig.isAdmobEnabled()) {
            return;
        }

        if (AdManager.isAdmobEnabled()) {
            MobileAds.initialize(getApplicationContext(), AppConfig.getAdmob().appId);
        }

        AdManager.loadInterstitial(this);
        AdManager.showSmartBanner(this, 1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume comes right after onCreate; nothing to refresh yet.
        if (!firstResumeDone) {
            firstResumeDone = true;
            return;
        }

        // Example: a stored id of 42 against a remembered 17 reloads the list with movies related
        // to 42 and remembers 42, so a later resume that still reads 42 loads nothing.
        int current = AppPreferences.getLastMovieId();
        if (current != 0 && current != lastMovieId) {
            lastMovieId = current;
            movieLoader.loadMovies(lastMovieId);
        }

        // The non-zero check avoids division by zero. The ad shows only when the clock reading is
        // a multiple of homeAdInterval; with homeAdInterval 3, about one resume in three.
        if (AppInfo.homeAdInterval != 0 && System.currentTimeMillis() % AppInfo.homeAdInterval == 0) {
            showAdIfLoaded();
        }
    }

    private void setupViews() {
        bannerLayout = (LinearLayout) findViewById(R.id.bannerContainer);
        homeController = new HomeController(this);
        homeController.init();

        MainBoomMenu boomMenu = new MainBoomMenu(this);
        boomMenu.setupBoomMenu();
    }

    private void checkForUpdates() {
        new UpdateChecker(this).checkForUpdates();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_find, menu);
        // Only onQuerySubmit acts, opening the search list for the query; onSearchClose and
        // onQueryChange do nothing.
        setupSearch(menu, new Callback() {
            @Override
            public void onSearchClose() {

            }

            @Override
            public void onQueryChange(String query) {

            }

            @Override
            public void onQuerySubmit(String query) {
                Intent intent = MovieListActivity.createSearchIntent(self, query);
                startActivity(intent);
            }
        });

        // Returning true keeps the inflated search menu shown.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On a second press inside the window a rate dialog opens, and the activity finishes only
        // on its negative button; the positive button leaves the app open.
        if (backPressed) {
            MessageDialogs.showRateAppDialog(self, -1, new MessageDialogs.DialogCallback() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNegative() {
                    finish();
                }
            });
            return;
        }

        // A second back press within 1.5 seconds leaves the app.
        backPressed = true;
        showToast(getString(R.string.click_back_again));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressed = false;
            }
        }, 1500);
    }

    private void checkStoragePermission() {
        // The prompt appears when either permission is missing. Allow requests both together under
        // REQUEST_OTHER_PERMISSION, the code that onRequestPermissionsResult checks for.
        if (!PermissionUtils.hasReadStoragePermission(this) || !PermissionUtils.hasWriteStoragePermission(this)) {
            MessageDialogs.showConfirmDialog(this, "Permission", -1, "App needs storage permission to store your favorites and histories.", "Allow", "Cancel", new MessageDialogs.DialogCallback() {
                @Override
                public void onPositive() {
                    PermissionUtils.requestPermissions(self, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, PermissionUtils.REQUEST_OTHER_PERMISSION);
                }

                @Override
                public void onNegative() {

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled here; other request codes go to super alone.
        if (requestCode == PermissionUtils.REQUEST_OTHER_PERMISSION && !PermissionUtils.allGranted(grantResults)) {
            showToast("Storage permission was not granted.\nApp won't store your favorites.");
        }
    }

    /**
     * Called by MovieLoader with the body of a successful response and passed on to the home list.
     */
    public void showHomeMovies(ArrayList<ModelMovie> movies) {
        homeController.updateHomeItems(movies);
    }
}
