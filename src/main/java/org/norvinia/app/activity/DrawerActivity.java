/*
 * Base activity that adds a navigation drawer to the screens extending it. The setContentView
 * override wires the toolbar toggle, the item listener and the TV-show item's title and visibility
 * right after the layout is set, so subclass layouts must contain drawer_layout and nav_view. A
 * selected item is handled in one of two ways. Some items close the drawer and act in place:
 * dialogs, rating, Facebook and the theme picker. Others build an Intent that is started 350 ms
 * later. Back presses close an open drawer first, then either leave at once or, on the dashboard,
 * need a second press within 1.5 s.
 */
package org.norvinia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.norvinia.app.R;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.activity.list.MovieListActivity;
import org.norvinia.app.activity.share.ShareActivity;
import org.norvinia.app.activity.submit.SubmitActivity;
import org.norvinia.app.adapter.ThemeAdapter;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.ModelTheme;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.settings.ThemeHelper;
import org.norvinia.app.util.AppInstaller;

public class DrawerActivity extends InterstitialActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * True only during the 1500 ms after a first back press on the dashboard.
     */
    private boolean backPressedOnce;
    /**
     * Delays starting navigation targets; shared by all menu selections.
     */
    private Handler handler = new Handler();
    /**
     * Menu item id of the current screen, set by subclasses; defaults to 0, which matches no menu
     * item.
     */
    public int homeMenuId;

    private NavigationView navigationView;

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);

        // Runs before the toggle is built because the toggle takes the inherited toolbar field.
        setupToolbarOptions("", false);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        assert drawer != null;
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar icon reflect whether the drawer is currently open.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();

        // In publishing mode the TV-show item is relabelled; onNavigationItemSelected makes the
        // same check to open SubmitActivity instead of the TV-show list.
        if(AppConfig.isPublishing()) {
            menu.findItem(R.id.menu_all_tv_show).setTitle("New Submit");
        }

        // Visibility follows the server's control flag, so AppConfig must already hold server info
        // when a drawer screen is created.
        if(AppConfig.getServerInfo().control.tvShowEnabled) {
            menu.findItem(R.id.menu_all_tv_show).setVisible(true);
        } else {
            menu.findItem(R.id.menu_all_tv_show).setVisible(false);
        }

        loadHeaderImage();
    }

    public void setToolbarTitle(String message) {
        getSupportActionBar().setTitle(message);
    }

    /**
     * Apply header image
     */
    public void loadHeaderImage() {
        // Requires nav_view to have a header at index 0 that contains an imageView.
        View headerView = navigationView.getHeaderView(0);
        ImageView image = (ImageView) headerView.findViewById(R.id.imageView);
        ThemeHelper.applyNavHeader(image);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        assert drawer != null;
        if(drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }

        // Any screen other than the dashboard leaves on the first back press.
        if (homeMenuId != R.id.menu_dashboard) {
            finishWithAd();
            return;
        }

        if (backPressedOnce) {
            finishWithAd();
            return;
        }

        // Example: a press at 0 s shows the toast, a press at 1.0 s finishes, but a press at 2.0 s
        // only shows the toast again because the flag was reset at 1.5 s.
        backPressedOnce = true;
        showToast(getString(R.string.click_back_again));
        new Handler().postDelayed(new Runnable() { // Validate the exit
            @Override public void run() {
                backPressedOnce = false;
            }
        }, 1500);
    }

   @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        Intent targetIntent = null;

        // Re-selecting the current screen only closes the drawer.
        if (id == homeMenuId) {
            closeDrawer();
            return true;

        } else if (id == R.id.menu_dashboard) {
            // No intent is started for the dashboard; this screen simply finishes.
            closeDrawer();
            finish();
            return true;

        } else if (id == R.id.menu_allvideo) {
            targetIntent = MovieListActivity.createAllVideosIntent(self);

        } else if (id == R.id.menu_all_tv_show) {
            // if activity is not for publishing,
            // we just show TV Shows
            if(AppConfig.isPublishing()) {
                targetIntent = new Intent(this, SubmitActivity.class);
            } else {
                targetIntent = MovieListActivity.createTvShowsIntent(self);
            }

        } else if (id == R.id.menu_favorites) {
            targetIntent = MovieListActivity.createWatchListIntent(self);

        } else if (id == R.id.menu_history) {
            // show history
            targetIntent = MovieListActivity.createHistoryIntent(self);

        } else if (id == R.id.menu_share) {
            targetIntent = new Intent(self, ShareActivity.class);

        } else if(id == R.id.menu_rate) {
            closeDrawer();
            AppInstaller.rateApp(self);
            return true;
        }
        else if (id == R.id.menu_request) {
            // Movie request: a custom form dialog whose Submit validates the fields before
            // emailing.
            closeDrawer();
            // show dialog for movie request
            // first: form
            final View dialogView = View.inflate(this, R.layout.dialog_request, null);
            final EditText titleInput = (EditText)dialogView.findViewById(R.id.editTitle);
            final EditText yearInput = (EditText)dialogView.findViewById(R.id.editYear);
            final EditText countryInput = (EditText)dialogView.findViewById(R.id.editCountry);
            final EditText moreInput = (EditText)dialogView.findViewById(R.id.editMore);

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            // autoDismiss(false) keeps the dialog open after Submit so a validation error can be
            // shown; both buttons dismiss it explicitly.
            builder.title(R.string.menu_request)
                    .customView(dialogView, true)
                    .positiveText("Submit").negativeText("Cancel")
                    .cancelable(false).autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // click on submit
                            String title = titleInput.getText().toString();
                            String year = yearInput.getText().toString();
                            String country = countryInput.getText().toString();
                            String note = moreInput.getText().toString();
                            // Fields are checked in the order title, year, country; the first
                            // empty one gets the error and focus and the dialog stays open. The
                            // note is optional.
                            if(TextUtils.isEmpty(title)) {
                                titleInput.setError("Please write movie title");
                                titleInput.requestFocus();
                                return;
                            } else if(TextUtils.isEmpty(year)) {
                                yearInput.setError("Please write year");
                                yearInput.requestFocus();
                                return;
                            } else if(TextUtils.isEmpty(country)) {
                                countryInput.setError("Please write country");
                                countryInput.requestFocus();
                                return;
                            }
                            // Example: title "Heat", year "1995", country "US" and an empty note
                            // give "Title: Heat\nYear: 1995\nCountry: US\n".
                            String form = "Title: " + title + "\n";
                            form += "Year: " + year + "\n";
                            form += "Country: " + country + "\n";
                            if(!TextUtils.isEmpty(note)) {
                                form += note + "\n";
                            }

                            sendMovieRequestEmail(form);
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // close dialog
                            dialog.dismiss();
                        }
                    });
            // Kept in the dialog field.
            dialog = builder.show();
            return true;

        } else {
            if(id == R.id.menu_feedback) {
                closeDrawer();
                // show dialog for feedback
                new MaterialDialog.Builder(this)
                        .title(R.string.menu_feedback)
                        .content("Please write your feedback here")
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                        .input("Feedback content", "", new MaterialDialog.InputCallback() {
                            @Override public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Empty feedback sends nothing; the dialog still closes.
                                if(!TextUtils.isEmpty(input)) {
                                    sendFeedbackEmail(String.valueOf(input));
                                }
                            }
                        }).show();
                return true;

            } else if(id == R.id.menu_facebook) {
                closeDrawer();
                openFacebook();
                return true;

            } else if(id == R.id.menu_change_them) {
                closeDrawer();

                // set for theme adapter
                ThemeAdapter adapter = new ThemeAdapter(self, ModelTheme.getThemeList());
                // The clicked position is an index into ModelTheme.getThemeList(), the same index
                // ThemeAdapter compares with AppPreferences.getTheme() to place the mark.
                adapter.setOnItemClickListener(new DataAdapter.ClickListener() {

                    @Override public void onItemClick(int position) {
                        // when we click on any theme
                        // we save it in preferences
                        ThemeHelper.changeTheme(self, position);
                    }
                });

                // dialog for showing themes popup
                try{
                    // Any exception while building or showing the dialog is printed and swallowed,
                    // and the selection still returns true.
                    MaterialDialog dialog = new MaterialDialog.Builder(this)
                            .title(R.string.menu_change_theme)
                            .adapter(adapter, null)
                            .positiveText("Close")
                            .build();
                    dialog.show();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        // A final copy is needed so the anonymous Runnable can capture the target.
        final Intent target = targetIntent;

        // Starting the activity 350 ms later lets the drawer begin closing first; an id that
        // matched no branch leaves target null, so only the drawer closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(target != null)
                    startActivity(target);
            }
        }, 350);
        closeDrawer();

        return true;
    }

    private void openFacebook() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/" +
                            UrlConfig.facebookPageId));
            startActivity(intent);
        } catch(Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/" + UrlConfig.facebookPageId));
            startActivity(intent);
        }
    }

    /**
     * Assumes the current layout contains drawer_layout.
     */
    private void closeDrawer() {
        ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
    }

    /**
     * Holds the last movie-request dialog shown.
     */
    MaterialDialog dialog = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item is consumed without any action, and super is not consulted.
        return true;
    }
}
