/*
 * Form screen where a user proposes a movie by title, genre, country, year, story, movie URL and
 * cover URL. The three spinners are filled from the genres, countries and years in the server info
 * held by AppConfig, and the cover field previews its URL as the user types. On submit, the title
 * and URL are required. The rest is passed to MovieSubmitter with genre and country names turned
 * back into ids, and MovieSubmitter calls showSuccessDialog when the server accepts.
 */
package org.norvinia.app.activity.submit;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.norvinia.app.R;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.model.IndexableString;
import org.norvinia.app.model.StartupStatic;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.AppInstaller;
import org.norvinia.app.util.ImageLoader;
import org.norvinia.app.util.MessageDialogs;

public class SubmitActivity extends InterstitialActivity implements View.OnClickListener {

    protected EditText titleField;
    protected Spinner genreSpinner;
    protected Spinner countrySpinner;
    protected Spinner yearSpinner;
    protected EditText storyField;
    protected EditText urlField;
    protected EditText coverField;
    protected Button copyUrlButton;
    protected ImageView coverImage;
    protected Button submitButton;

    private MovieSubmitter submitter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up its views.
        super.setContentView(R.layout.activity_submit);

        initViews();
        populateSpinners();
        // setupToolbar comes after initViews, which assigns the inherited toolbar field from this
        // layout.
        setupToolbar("Submit Your Movie");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonCopyUrl) {
            // Copies a fixed URL string to the clipboard through AppInstaller; it does not read
            // any form field.
            AppInstaller.copyToClipboard(this, "http://google.com");
        } else if (v.getId() == R.id.buttonSubmit) {
            submitForm();
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        titleField = (EditText) findViewById(R.id.editTitle);
        genreSpinner = (Spinner) findViewById(R.id.spinnerGenre);
        countrySpinner = (Spinner) findViewById(R.id.spinnerCountry);
        yearSpinner = (Spinner) findViewById(R.id.spinnerYear);
        storyField = (EditText) findViewById(R.id.editStory);
        urlField = (EditText) findViewById(R.id.editUrl);
        coverField = (EditText) findViewById(R.id.editCover);

        copyUrlButton = (Button) findViewById(R.id.buttonCopyUrl);
        copyUrlButton.setOnClickListener(this);

        coverImage = (ImageView) findViewById(R.id.imageCover);

        submitButton = (Button) findViewById(R.id.buttonSubmit);
        submitButton.setOnClickListener(this);

        // Each edit of the cover field loads the whole current text as an image into the preview;
        // clearing the field returns early without loading, leaving the preview as it was.
        coverField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String imageUrl = coverField.getText().toString();
                if (TextUtils.isEmpty(imageUrl)) {
                    return;
                }
                ImageLoader.load(imageUrl, coverImage);
            }
        });

        // Created once per screen and given this activity so it can report the outcome of a
        // submission back.
        submitter = new MovieSubmitter(this);
    }

    private void populateSpinners() {
        // Each spinner shows only the name of each IndexableString, in list order, so a spinner
        // position matches the position in its statics list.
        StartupStatic statics = AppConfig.getServerInfo().statics;
        List<String> genres = toStringList(statics.genres);
        List<String> countries = toStringList(statics.countries);
        List<String> years = toStringList(statics.years);
        setSpinnerItems(genreSpinner, genres);
        setSpinnerItems(countrySpinner, countries);
        setSpinnerItems(yearSpinner, years);
    }

    private void submitForm() {
        // Checks run in order, title first, so only the first missing field gets the error and the
        // focus; story and cover may be left empty.
        String title = titleField.getText().toString();
        if (TextUtils.isEmpty(title)) {
            titleField.setError("Please enter movie title here");
            titleField.requestFocus();
            return;
        }

        String story = storyField.getText().toString();
        String url = urlField.getText().toString();
        if (TextUtils.isEmpty(url)) {
            urlField.setError("Please enter movie url here");
            urlField.requestFocus();
            return;
        }
        String cover = coverField.getText().toString();

        // The year goes to the server as its displayed text, while genre and country names are
        // mapped back to ids through the same statics that filled the spinners.
        String year = yearSpinner.getSelectedItem().toString();
        StartupStatic statics = AppConfig.getServerInfo().statics;
        int genreId = statics.getGenreId(genreSpinner.getSelectedItem().toString());
        int countryId = statics.getCountryId(countrySpinner.getSelectedItem().toString());

        submitter.submit(title, genreId, countryId, year, story, url, cover);
    }

    private void setSpinnerItems(Spinner spinner, List<String> items) {
        // Uses the platform's simple spinner layouts for both the closed spinner and its drop-down
        // rows.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, items);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Returns a new list with one name per item in the same order; an empty input gives an empty
     * list.
     */
    private List<String> toStringList(ArrayList<IndexableString> items) {
        List<String> strings = new ArrayList<String>();
        for (IndexableString item : items) {
            strings.add(item.name);
        }
        return strings;
    }

    /**
     * MovieSubmitter calls this when the server has accepted the submission. Pressing OK closes the
     * screen.
     */
    public void showSuccessDialog() {
        MessageDialogs.showMessageDialog(this, "Submission", -1,
                "Submitted successfully.\nIt will take for a while to check validation of your submission.", "OK",
                new MessageDialogs.DialogCallback() {
            @Override
            public void onPositive() {
                finish();
            }

            @Override
            public void onNegative() {

            }
        });
    }

}
