/*
 * Checks two list rules without a server. The first is when EndlessScrollListener asks for the
 * next page as a grid of MovieAdapter items is scrolled to its end. The second is which spinner
 * selections FilterView passes on to its query listener. Both tests build bare activities and
 * views by hand and drive layout and the main looper themselves, so the rules are checked apart
 * from any loading.
 */
package org.norvinia.app.activity.list;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.activity.filter.FilterView;
import org.norvinia.app.activity.filter.QueryChangedListener;
import org.norvinia.app.adapter.MovieAdapter;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.ModelSearch;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.model.StartupStatic;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    /**
     * Static so that the anonymous listener can add to it. It is set to zero for each grid, so
     * each call of pageRequestsAtTheEndOf counts only its own requests.
     */
    static int loads;

    /** Scrolls a laid-out grid of this many movies to its end and counts the page requests. */
    static int pageRequestsAtTheEndOf(int count) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ModelMovie> movies = new ArrayList<>();
        // Blank movies are enough, since only the number of items bears on paging.
        for (int i = 0; i < count; i++) movies.add(new ModelMovie());
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        MovieAdapter adapter = new MovieAdapter(activity, movies, true);
        grid.setAdapter(adapter);
        loads = 0;
        grid.addOnScrollListener(new EndlessScrollListener(adapter, new EndlessScrollListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        }));
        activity.setContentView(grid);
        // Laid out at a fixed 480 by 800 twice: first to place the first rows, then after
        // scrollToPosition, so that the grid moves to its end. RecyclerView tells its scroll
        // listeners after that layout.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.scrollToPosition(count - 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return loads;
    }

    @Test
    public void theNextPageIsAskedForOnlyNearTheEndOfFullPages() {
        // 90 items, the size of the first page the all-movies list shows, ask once. 95, which is
        // not that size, reads as a short last page and asks nothing, and so does an empty grid.
        assertEquals(1, pageRequestsAtTheEndOf(90));
        assertEquals(0, pageRequestsAtTheEndOf(95));
        assertEquals(0, pageRequestsAtTheEndOf(0));
    }

    @Test
    public void theFilterSkipsEachSpinnersFirstSelectionAndAllMeansAnyGenre() {
        ServerInfo info = new ServerInfo();
        // The static data has one genre, so the genre spinner holds All and Horror.
        info.statics = new Gson().fromJson("{\"genre\":[{\"id\":4,\"name\":\"Horror\"}],"
                + "\"year\":[{\"id\":1,\"name\":\"2019\"}],\"country\":[{\"id\":2,\"name\":\"UK\"}]}", StartupStatic.class);
        // FilterView reads the spinner entries from the server info kept in AppConfig, so the info
        // is set before the view is built.
        AppConfig.setServerInfo(info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterView filter = new FilterView(activity, null);
        final List<Integer> genres = new ArrayList<>();
        ModelSearch search = new ModelSearch();
        filter.setSearch(search).setOnQueryChangedListener(new QueryChangedListener() {
            @Override
            public void onSearchChanged(ModelSearch changed) {
                // Records each genre that FilterView reports, in order.
                genres.add(changed.genre);
            }
        });
        activity.setContentView(filter, new FrameLayout.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idle();
        Spinner genre = (Spinner) filter.findViewById(R.id.spinnerGenre);
        assertEquals("All", genre.getItemAtPosition(0));
        assertEquals(2, genre.getCount());
        // The spinner's first selection, made when it is laid out, is not reported.
        assertEquals(0, genres.size());

        // Picking Horror reports its id, 4; picking All again reports -1, meaning any genre.
        genre.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        genre.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(4, -1), genres);
    }
}
