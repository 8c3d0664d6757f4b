/*
 * Builds the home screen of MainActivity: a slide carousel at the top and a list of home
 * categories below it, both fed from the startup home data that AppConfig holds. The constructor
 * copies the category list. init must run next, because it creates the carousel and the adapter;
 * updateHomeItems later hands related movies to that adapter. Tapping a slide or a movie opens
 * DetailActivity when the movie is a movie and ShowActivity otherwise, and a category's more
 * button opens a list screen.
 */
package org.norvinia.app.activity.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;

import org.norvinia.app.R;
import org.norvinia.app.activity.details.DetailActivity;
import org.norvinia.app.activity.details.ShowActivity;
import org.norvinia.app.activity.list.MovieListActivity;
import org.norvinia.app.activity.list.MovieListRelatedActivity;
import org.norvinia.app.activity.movie.RecyclerSetup;
import org.norvinia.app.activity.submit.SubmitActivity;
import org.norvinia.app.adapter.HomeCategoryAdapter;
import org.norvinia.app.model.ModelHomeItem;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.StartupHome;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.norvinia.app.util.ImageLoader;
import org.norvinia.app.util.ListUtils;

public class HomeController {

    /**
     * Filled from home.data in the constructor and passed to the adapter. It stays empty when the
     * home data is null or has no items, and that empty state decides whether setupRecyclerView
     * shows the empty layout.
     */
    private final ArrayList<ModelHomeItem> homeItems;
    private MainActivity activity;

    private HomeCategoryAdapter adapter;
    private CarouselView carousel;
    private RecyclerView recyclerView;
    /**
     * Null when the server info has no home block; the constructor and the page count check both
     * test for that.
     */
    private final StartupHome home;

    public HomeController(MainActivity activity) {
        this.activity = activity;
        home = AppConfig.getServerInfo().home;
        homeItems = new ArrayList<>();

        if (home != null && !ListUtils.isEmpty(home.data)) {
            homeItems.addAll(home.data);
        }
    }

    /**
     * Must run after init, because the adapter is only created in setupRecyclerView; the movies go
     * straight to the adapter's related movies.
     */
    public void updateHomeItems(ArrayList<ModelMovie> movies) {
        adapter.updateRelatedMovies(movies);
    }

    /**
     * Each setup step catches its own exceptions, so a failure while building the carousel still
     * lets the list be set up.
     */
    public void init() {
        setupCarousel();
        setupRecyclerView();
    }

    private void setupCarousel(){
        try {
            carousel = (CarouselView) activity.findViewById(R.id.carouselView);
            carousel.setSlideInterval(3000);
            carousel.setClickable(true);
            carousel.setViewListener(new ViewListener() {
                @Override
                public View setViewForPosition(int position) {
                    // Positions run from 0 up to the page count set below, which is
                    // home.slide.size(), so each page maps to one slide entry.
                    final ModelMovie movie = home.slide.get(position);

                    View carouselView = LayoutInflater.from(activity).inflate(R.layout.item_carousel, null);
                    ImageView imageView = (ImageView) carouselView.findViewById(R.id.imageView);
                    ImageLoader.load(movie.poster, imageView);
                    carouselView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (movie.isMovie()) {
                                activity.startActivity(DetailActivity.createIntent(activity, movie));
                            } else {
                                activity.startActivity(ShowActivity.createIntent(activity, movie));
                            }
                        }
                    });

                    return carouselView;
                }
            });

            // Without slide data no page count is set here.
            if (home != null && home.slide != null) {
                carousel.setPageCount(home.slide.size());
            }
            carousel.setSlideInterval(5000);
            carousel.setPageTransformInterval(2500);
            carousel.setPageTransformer(3);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        try {
            adapter = new HomeCategoryAdapter(activity, homeItems);
            adapter.setOnHomeItemClickListener(new HomeCategoryAdapter.OnHomeItemClickListener() {
                @Override
                public void onMovieClick(ModelHomeItem homeItem, ModelMovie movie) {
                    if (movie.isMovie()) {
                        activity.startActivity(DetailActivity.createIntent(activity, movie));
                    } else {
                        activity.startActivity(ShowActivity.createIntent(activity, movie));
                    }
                }

                @Override
                public void onMoreClick(ModelHomeItem item) {
                    // A related category is not listed from its own content: the list is built
                    // from the last movie id saved in AppPreferences, the same id MainActivity
                    // watches in onResume.
                    if (item.related) {
                        Intent intent = MovieListRelatedActivity.createIntent(activity, AppPreferences.getLastMovieId());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = MovieListActivity.createHomeItemIntent(activity, item);
                        activity.startActivity(intent);
                    }
                }
            });

            recyclerView = RecyclerSetup.setupLinear(activity, R.id.recyclerView);
            // Turned off so the list does not handle nested scrolling itself.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);

            // The empty layout and its submit button appear only in publishing mode with no home
            // categories; otherwise the layout is hidden.
            if (AppConfig.isPublishing() && ListUtils.isEmpty(homeItems)) {
                activity.findViewById(R.id.layoutEmpty).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.openActivity(SubmitActivity.class);
                    }
                });
            } else {
                activity.findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
