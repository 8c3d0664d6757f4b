/*
 * Base activity that other screens extend. It keeps a self reference and the toolbar, installs the
 * toolbar as the support action bar with a popup theme picked from AppPreferences.getTheme(), and
 * closes the screen on the Home/Up item. It also offers helpers for starting activities, showing
 * toasts through ToastHelper, wiring a SearchView to a Callback, converting dp to pixels and
 * composing emails. The toolbar field is filled by setContentView(int) and again by each setup
 * method, so those methods need a layout holding R.id.toolbar to be set first. The three email
 * helpers share one shape: build an ACTION_SEND intent, open a chooser, and show a warning toast
 * when no app can take it.
 */
package org.norvinia.app.custom;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import org.norvinia.app.R;
import org.norvinia.app.custom.View.ToastHelper;
import org.norvinia.app.custom.callback.Callback;
import org.norvinia.app.startup.AppPreferences;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, so it is null until onCreate has run; InterstitialActivity assigns
     * it again after its own super call.
     */
    public BaseActivity self;
    /**
     * Holds the view found under R.id.toolbar; findViewById gives null when the current layout has
     * no such view.
     */
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this layout-resource overload refreshes the field; setContentView calls that pass a
        // View do not.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow turned on by the setup methods arrives as android.R.id.home, and it
        // finishes this activity rather than starting a parent; every other item goes to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // A theme value of 0 selects the dark popup overlay; any other value selects the app popup
        // overlay.
        int popupTheme = AppPreferences.getTheme() != 0 ? R.style.AppTheme_PopupOverlay : R.style.DarkTheme_PopupOverlay;
        toolbar.setPopupTheme(popupTheme);
        // getSupportActionBar below reads the bar installed by this call, so the order matters.
        setSupportActionBar(toolbar);
        // With a null or empty title the toolbar is still installed, but none of the title or Up
        // settings are applied.
        if (!TextUtils.isEmpty(title)) {
            final ActionBar ab = getSupportActionBar();
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(title);
        }
    }

    /**
     * Unlike setupToolbar, the title is set in every case, even when null or empty; option only
     * decides whether the title display and Up arrow are turned on.
     */
    public void setupToolbarOptions(String title, boolean option) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        int popupTheme = AppPreferences.getTheme() != 0 ? R.style.AppTheme_PopupOverlay : R.style.DarkTheme_PopupOverlay;
        toolbar.setPopupTheme(popupTheme);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (option) {
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        ab.setTitle(title);
    }


    public void startActivityAndFinish(Class<?> cls) {
        // The flags CLEAR_TASK with NEW_TASK start cls as the root of a fresh task, so the
        // activities of the current task are dropped, not just this one.
        finish();
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Starts cls on top of this activity with no flags or extras, so this activity stays in the
     * back stack.
     */
    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void showToast(String title) {
        // Null or empty text shows no toast at all.
        if (TextUtils.isEmpty(title)) return;
        ToastHelper.showToast(this, title);
    }

    /**
     * The menu must already contain R.id.menuFind with a SearchView as its action view. The
     * callback receives submits, text changes of three or more characters, and close events.
     */
    public void setupSearch(Menu menu, final Callback callback) {
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.menuFind).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // search_src_text is the SearchView's own inner text field, so the hint is set on it
        // directly.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Hands the query to callback.onQuerySubmit, then drops focus from the search
                // field.
                callback.onQuerySubmit(query);
                searchView.clearFocus();
                // Returning true marks the submit as handled, so the SearchView does not run its
                // default action for the query.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is ignored. Only text longer than two characters reaches
                // callback.onQueryChange: "ab" is dropped and "abc" is passed.
                if (TextUtils.isEmpty(newText)) return true;
                if (newText.length() > 2)
                    callback.onQueryChange(newText);
                return true;
            }
        });
        // The same find item is looked up again so the collapse listener can be attached to it.
        MenuItem searchItem = menu.findItem(R.id.menuFind);
        // Below API 14 the SearchView's close listener is used instead. Both paths call
        // callback.onSearchClose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Fires when toggling open/closed the default SearchView
            MenuItemCompat.setOnActionExpandListener(searchItem,
                    new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            // Returning true lets the item collapse after the callback has run.
                            callback.onSearchClose();
                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            // Expansion is always allowed and reaches no callback.
                            return true;
                        }
                    });
        } else {
            searchView
                    .setOnCloseListener(new SearchView.OnCloseListener() {
                        @Override
                        public boolean onClose() {
                            callback.onSearchClose();
                            // Returning false lets the SearchView carry on with its default close
                            // behavior after the callback.
                            return false;
                        }
                    });
        }
    }

    /**
     * Scales by the display density and does not round: with density 2.0, dpToPx(16) returns
     * 32.0f.
     */
    public float dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * The subject names the app from R.string.app_name; the body is the fixed version line, one
     * newline, then message.
     */
    public void sendFeedbackEmail(String message) {
        String TO = "feedback@mail.example";
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String subject = "Feedback on " + getString(R.string.app_name);
        String body = "Version: 100911" +
                "\n" + message;

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{TO});
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            // The chooser lists the apps that accept this ACTION_SEND; if none can start, the
            // catch shows a warning toast instead of letting the exception escape.
            startActivity(Intent.createChooser(emailIntent, "Choose Email App"));
        } catch (ActivityNotFoundException ex) {
            ToastHelper.showWarningToast(this, "Please install an email application.");

        }
    }

    /**
     * Builds the same intent as sendFeedbackEmail, but with a different subject prefix and a blank
     * line between the version line and the message.
     */
    public void sendMovieRequestEmail(String message) {
        String TO = "feedback@mail.example";
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String subject = "Movie request on " + getString(R.string.app_name);

        String body = "Version: 100911" +
                "\n\n" + message;

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{TO});
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            startActivity(Intent.createChooser(emailIntent, "Choose Email App"));
        } catch (ActivityNotFoundException ex) {
            ToastHelper.showWarningToast(this, "Please install an email application.");
        }
    }

    /**
     * The body has four lines: version, movie title, movie url and message. A null argument
     * appears as the text null through string concatenation.
     */
    public void sendReportEmail(String movieTitle, String movieUrl, String message) {
        String TO = "feedback@mail.example";
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String subject = "Report via " + getString(R.string.app_name);
        String body = "App version: 100911" +
                "\n" +
                "Movie title: " + movieTitle +
                "\n" +
                "Movie url: " + movieUrl +
                "\n" +
                message
                ;

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{TO});
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            startActivity(Intent.createChooser(emailIntent, "Choose Email App"));
        } catch (ActivityNotFoundException ex) {
            ToastHelper.showWarningToast(this, "Please install an email application.");

        }
    }

}
