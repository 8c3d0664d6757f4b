/*
 * Binds the movie details layout to one movie and forwards its buttons to the owning
 * DetailActivity. Callers call bindViews and then setMovie before render, because render and
 * updateWatchlistButton write to the looked-up widgets and read the stored movie. render fills the
 * images, title, info line, rating and story. MovieLoader later calls showRelated with the fetched
 * list to fill the related grid. Play and add taps go back to the activity, while report opens a
 * confirmation dialog that leads to an external page.
 */
package org.norvinia.app.activity.details;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;

import org.norvinia.app.R;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.activity.list.MovieListRelatedActivity;
import org.norvinia.app.activity.movie.MovieFormatter;
import org.norvinia.app.activity.movie.RecyclerSetup;
import org.norvinia.app.adapter.MovieAdapter;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.settings.ThemeHelper;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.ImageLoader;
import org.norvinia.app.util.ListUtils;

public class DetailViews implements View.OnClickListener {

    protected ImageView coverImage;
    protected ImageButton playButton;

    protected ImageView posterImage;
    protected TextView nameText;
    protected TextView infoText;
    protected TextView genreText;
    protected TextView ratingText;
    protected RatingBar ratingBar;

    protected LinearLayout addButton;
    protected ImageView addIcon;
    protected TextView addLabel;

    protected TextView expandableText;
    protected ImageButton expandButton;
    protected ExpandableTextView storyText;

    protected TextView titleText;

    protected View reportButton;
    protected RecyclerView relatedList;

    DetailActivity activity;
    /**
     * Set by setMovie. showRelated compares it by id, and updateWatchlistButton checks it against
     * the watch list.
     */
    private ModelMovie movie;

    public DetailViews(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so the call can be chained after bindViews.
     */
    public DetailViews setMovie(ModelMovie movie) {
        this.movie = movie;
        return this;
    }

    /**
     * Looks up each widget by id in the activity's content view, so setContentView must have run
     * first. Play, add and report get click handlers here, and all three route to onClick.
     */
    public DetailViews bindViews() {
        coverImage = (ImageView) activity.findViewById(R.id.imageVideoCover);
        playButton = (ImageButton) activity.findViewById(R.id.buttonPlay);

        posterImage = (ImageView) activity.findViewById(R.id.imageVideoPoster);
        nameText = (TextView) activity.findViewById(R.id.textName);
        infoText = (TextView) activity.findViewById(R.id.textInformation);
        genreText = (TextView) activity.findViewById(R.id.textGenre);
        ratingText = (TextView) activity.findViewById(R.id.textRating);
        ratingBar = (RatingBar) activity.findViewById(R.id.ratingBarVideo);

        addButton = (LinearLayout) activity.findViewById(R.id.buttonAdd);
        addIcon = (ImageView) activity.findViewById(R.id.imageAdd);
        addLabel = (TextView) activity.findViewById(R.id.textAdd);

        expandableText = (TextView) activity.findViewById(R.id.expandable_text);
        expandButton = (ImageButton) activity.findViewById(R.id.expand_collapse);
        storyText = (ExpandableTextView) activity.findViewById(R.id.textStory);

        reportButton = activity.findViewById(R.id.buttonReport);
        titleText = (TextView) activity.findViewById(R.id.textTitle);

        playButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        ThemeHelper.applyButtonBackground(addButton);

        return this;
    }

    /*
     *-------------------------------------
     *  Render
     */

    void render() {
        // The same poster image fills both the cover and the poster views.
        ImageLoader.load(movie.poster, coverImage);
        ImageLoader.load(movie.poster, posterImage);

        nameText.setText(movie.name);

        String duration;
        String countries = MovieFormatter.join(MovieFormatter.getCountries(movie));
        String genre = MovieFormatter.join(MovieFormatter.getGenres(movie));

        // An empty genre string hides the row instead of leaving a blank line.
        if (!TextUtils.isEmpty(genre)) {
            genreText.setText(genre);
        } else {
            genreText.setVisibility(View.GONE);
        }

        // A null or empty duration becomes empty, so the info line below leaves it out.
        duration = movie.duration;
        if (TextUtils.isEmpty(duration)) {
            duration = "";
        }

        // The info line is built from optional parts. With countries C and duration D it reads "C
        // | D | " followed by the year. With neither, it is just the year.
        String header = "";

        if (!TextUtils.isEmpty(countries)) {
            header = countries + " | ";
        }

        if (!TextUtils.isEmpty(duration)) {
            header = header + duration + " | ";
        }

        header = header + movie.year;
        infoText.setText(header);

        // Shows one decimal in the default locale, so 6.84 becomes "6.8". The bar gets the same
        // value as a float.
        ratingText.setText(String.format("%.1f", movie.rating));
        ratingBar.setRating((float) movie.rating);
        storyText.setText(movie.story);
        // Runs last so the add button shows whether the movie is already in the watch list.
        updateWatchlistButton();
    }

    void updateWatchlistButton() {
        // Icon and label follow current membership: "remove" when the movie is listed, "add"
        // otherwise.
        if (AppConfig.getWatchList().contains(movie)) {
            addIcon.setImageResource(R.drawable.ic_remove);
            addLabel.setText(activity.getString(R.string.string_remove_watch_list));
        } else {
            addIcon.setImageResource(R.drawable.ic_add);
            addLabel.setText(activity.getString(R.string.string_add_watch_list));
        }
    }


    void showRelated(final ArrayList<ModelMovie> related) {
        // The grid is set up before the empty check, so an empty list still leaves a configured
        // but empty grid. With nested scrolling off, the grid scrolls along with its parent.
        relatedList = RecyclerSetup.setupGrid(activity, R.id.recyclerMovies, 3);
        relatedList.setNestedScrollingEnabled(false);

        if (ListUtils.isEmpty(related)) {
            return;
        }

        // drop the current movie from its own related list
        for (int i = 0; i < related.size(); i++) {
            ModelMovie movie = related.get(i);
            if (movie.id == this.movie.id) {
                // Only the first match is removed. The break also stops the loop before the
                // shifted indexes could skip an item.
                related.remove(i);
                break;
            }
        }

        // When more than 12 remain, the element at index 12 is removed, so a 13-item list with no
        // self-match ends with 12.
        if (related.size() > 12) {
            related.remove(12);
        }

        MovieAdapter adapter = new MovieAdapter(activity, related, true);
        relatedList.setAdapter(adapter);
        adapter.setOnItemClickListener(new DataAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the trimmed list handed to the adapter. Items whose isMovie
                // is false open ShowActivity instead of another DetailActivity.
                ModelMovie movie = related.get(position);
                if (movie.isMovie()) {
                    activity.startActivity(DetailActivity.createIntent(activity, movie));
                } else {
                    activity.startActivity(ShowActivity.createIntent(activity, movie));
                }
            }
        });

        // This handler is only attached when the list is non-empty. It uses the field movie's id,
        // because the loop's local movie is out of scope here.
        activity.findViewById(R.id.buttonMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = movie.id;
                Intent intent = MovieListRelatedActivity.createIntent(activity, id);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Play and add are handled by the activity; report is handled here.
        if (v.getId() == R.id.buttonPlay) {
            activity.playMovie();

        } else if (v.getId() == R.id.buttonAdd) {
            activity.requestStoragePermission();

        } else if (v.getId() == R.id.buttonReport) {
            // The positive button opens the page through openFacebookPage; cancel only closes the
            // dialog.
            new MaterialDialog
                    .Builder(activity)
                    .title(R.string.menu_feedback)
                    .content("Please report any issue you got through our facebook page.\nPlease click OK to move to our facebook page, then send us your new feedback with details of issue.")
                    .positiveText(R.string.ok).negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            openFacebookPage();
                        }
                    })
                    .show();
        }
    }

    private void openFacebookPage() {
        // falls back to the browser when the Facebook app can't handle the link
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/" + UrlConfig.facebookPageId)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + UrlConfig.facebookPageId)));
        }
    }
}
