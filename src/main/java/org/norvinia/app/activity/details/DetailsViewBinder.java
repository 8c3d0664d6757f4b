/*
 * Binds a show's details screen in ShowActivity to one ModelMovie. It caches the views, then fills
 * them with the poster, name, a country/duration/year line, genres, rating and story. It also
 * wires the play, watchlist and report buttons and the episode and related-movie grids. setMovie
 * and bindViews must run before bindMovie, updateWatchlistButton, setupEpisodes,
 * setupRelatedMovies or any click, because those read the fields the two calls set.
 * MovieSectionLoader calls setupRelatedMovies once the related list arrives, and every click ends
 * in a call back into the activity.
 */
package org.norvinia.app.activity.details;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;

import org.norvinia.app.R;
import org.norvinia.app.activity.list.MovieListRelatedActivity;
import org.norvinia.app.activity.movie.MovieFormatter;
import org.norvinia.app.activity.movie.RecyclerSetup;
import org.norvinia.app.adapter.EpisodeAdapter;
import org.norvinia.app.adapter.MovieAdapter;
import org.norvinia.app.custom.View.CoverImageView;
import org.norvinia.app.custom.adapter.DataAdapter;
import org.norvinia.app.model.ModelEpisode;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.settings.ThemeHelper;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.ImageLoader;
import org.norvinia.app.util.ListUtils;

public class DetailsViewBinder implements View.OnClickListener
{



    /**
     * Owning activity; it serves view lookups, strings and activity starts, and receives playback,
     * permission and report requests.
     */
    ShowActivity activity;
    private ModelMovie movie;

    // views
    private View reportButton;
    private CoverImageView coverImage;
    private ImageButton playButton;
    private ImageView posterImage;
    private TextView nameText;
    private TextView informationText;
    private TextView genreText;
    private TextView ratingText;
    private RatingBar ratingBar;
    private LinearLayout addButton;
    private ImageView addImage;
    private TextView addText;
    private ExpandableTextView storyText;
    private RecyclerView relatedRecycler;
    private RecyclerView episodesRecycler;

    // expand text
    private TextView expandableText;
    private ImageButton expandCollapseButton;


    public DetailsViewBinder(ShowActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns this for chaining; the movie must be set before bindMovie or any click handler reads
     * it.
     */
    public DetailsViewBinder setMovie(ModelMovie movie)
    {
        this.movie = movie;
        return this;
    }

    /**
     * Each lookup expects the id to exist in the activity's current layout with the cast type; a
     * different view type fails the cast at once.
     */
    public DetailsViewBinder bindViews() {



        coverImage = (CoverImageView) activity.findViewById(R.id.imageVideoCover);
        playButton = (ImageButton) activity.findViewById(R.id.buttonPlay);
        posterImage = (ImageView) activity.findViewById(R.id.imageVideoPoster);
        nameText = (TextView) activity.findViewById(R.id.textName);
        informationText = (TextView) activity.findViewById(R.id.textInformation);
        genreText = (TextView) activity.findViewById(R.id.textGenre);
        ratingText = (TextView) activity.findViewById(R.id.textRating);
        ratingBar = (RatingBar) activity.findViewById(R.id.ratingBarVideo);
        addButton = (LinearLayout) activity.findViewById(R.id.buttonAdd);
        addImage = (ImageView) activity.findViewById(R.id.imageAdd);
        addText = (TextView) activity.findViewById(R.id.textAdd);
        expandableText = (TextView) activity.findViewById(R.id.expandable_text);
        expandCollapseButton = (ImageButton) activity.findViewById(R.id.expand_collapse);
        storyText = (ExpandableTextView) activity.findViewById(R.id.textStory);
        reportButton = activity.findViewById(R.id.buttonReport);

        // All three buttons share this object as listener, and onClick tells them apart by view
        // id.
        playButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        ThemeHelper.applyButtonBackground(addButton);
        ThemeHelper.applyLabelBackground(coverImage);

        return this;
    }

    void bindMovie()
    {
        // The same poster image goes into both the cover and the poster view.
        ImageLoader.load(movie.poster, coverImage);
        ImageLoader.load(movie.poster, posterImage);

        nameText.setText(movie.name);

        String country = MovieFormatter.join(MovieFormatter.getCountries(movie));
        String genre = MovieFormatter.join(MovieFormatter.getGenres(movie));

        // An empty genre string hides the row instead of leaving a blank label.
        if (!TextUtils.isEmpty(genre))
            genreText.setText(genre);
        else
            genreText.setVisibility(View.GONE);

        String duration = movie.duration;

        // TextUtils.isEmpty also treats null as empty, so a missing duration becomes "" here and
        // is then skipped below.
        if (TextUtils.isEmpty(duration))
        {
            duration = "";
        }

        // Parts are joined with " | " and the year always comes last, e.g. country "France",
        // duration "120 min", year 2010 gives "France | 120 min | 2010", while a movie with
        // neither country nor duration shows only "2010".
        String information = "";

        if (!TextUtils.isEmpty(country))
            information = country + " | ";

        if (!TextUtils.isEmpty(duration))
            information += duration + " | ";

        information += movie.year;

        informationText.setText(information);

        // Formats the rating with one decimal in the default locale, so 8 shows as "8.0"; the bar
        // below gets the raw value cast to float.
        ratingText.setText(String.format("%.1f", movie.rating));
        ratingBar.setRating((float) movie.rating);

        storyText.setText(movie.story);

        updateWatchlistButton();
    }

    /**
     * Shows the remove icon and label while the watchlist holds the movie, and the add pair
     * otherwise; call it again whenever the list changes.
     */
    void updateWatchlistButton()
    {
        if (AppConfig.getWatchList().contains(movie))
        {
            addImage.setImageResource(R.drawable.ic_remove);
            addText.setText(activity.getString(R.string.string_remove_watch_list));
        }
        else
        {
            addImage.setImageResource(R.drawable.ic_add);
            addText.setText(activity.getString(R.string.string_add_watch_list));
        }
    }

    /**
     * Two-column episode grid with nested scrolling turned off on the RecyclerView.
     */
    void setupEpisodes() {
        episodesRecycler = (RecyclerView) activity.findViewById(R.id.recyclerEpisode);
        episodesRecycler.setHasFixedSize(true);
        episodesRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        episodesRecycler.setNestedScrollingEnabled(false);

        // With no episodes no adapter is set, so the grid stays empty.
        if (!ListUtils.isEmpty(movie.episode))
        {
            final EpisodeAdapter adapter = new EpisodeAdapter(activity, movie.episode);
            episodesRecycler.setAdapter(adapter);
            adapter.setListener(new EpisodeAdapter.OnEpisodeClickListener() {
                @Override
                public void onEpisodeClick(ModelEpisode episode, int position)
                {
                    // A tapped episode is handed straight to the activity for playback.
                    activity.playEpisode(episode);
                }
            });
        }
    }

    /**
     * Works on the passed list in place; the click listener indexes into that same list, so its
     * positions line up with the adapter's items.
     */
    void setupRelatedMovies(final ArrayList<ModelMovie> movies) {
        relatedRecycler = RecyclerSetup.setupGrid(activity, R.id.recyclerMovies, 3);
        relatedRecycler.setNestedScrollingEnabled(false);

        if (ListUtils.isEmpty(movies))
            return;

        // The current movie is not shown among its related movies
        for (int i = 0; i < movies.size(); ++i)
        {
            if (movies.get(i).id == movie.id)
            {
                movies.remove(i);
                break;
            }
        }

        // Removes only index 12. With the 13 items MovieSectionLoader asks for, a list that lacked
        // the current movie drops to 12, and one that contained it is already at 12 after the
        // loop.
        if (movies.size() > 12)
            movies.remove(12);

        final MovieAdapter movieAdapter = new MovieAdapter(activity, movies, true);
        relatedRecycler.setAdapter(movieAdapter);
        movieAdapter.setOnItemClickListener(new DataAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                ModelMovie item = movies.get(position);

                // isMovie picks the target screen: DetailActivity for a movie, ShowActivity
                // otherwise.
                if (item.isMovie())
                    activity.startActivity(DetailActivity.createIntent(activity, item));
                else
                    activity.startActivity(ShowActivity.createIntent(activity, item));
            }
        });

        // The More button is wired only when the related list was non-empty, because an empty list
        // returns earlier; it opens the related list for the current movie's id.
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
    public void onClick(View view) {
        // Play reads movie.episode.get(0), so it expects the show to have at least one episode.
        if (view.getId() == R.id.buttonPlay) {
            // A show plays from its first episode.
            activity.playEpisode(movie.episode.get(0));
        } else if (view.getId() == R.id.buttonAdd) {
            // The add button does not change the watchlist here; it only asks the activity for
            // storage permission.
            activity.requestStoragePermission();
        } else if (view.getId() == R.id.buttonReport) {
            // Opens a multi-line text input dialog titled with the movie's name.
            new MaterialDialog.Builder(activity)
                    .title("Report")
                    .content("Please describe the issue here for \"" + movie.name + "\"")
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .input("Report content", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // Empty input sends nothing; otherwise the movie's name, its url and
                            // the typed text go to the activity's report mail.
                            if (!TextUtils.isEmpty(input))
                                activity.sendReportEmail(movie.name, movie.url, String.valueOf(input));
                        }
                    }).show();
        }
    }
}
