/*
 * Checks that WatchList and WatchHistory each persist to their own file in shared storage and load
 * back what was saved without duplicates. It also checks that history keeps only the thirty newest
 * entries, newest first. Entries are always written through instances and read back through the
 * static load(), so the assertions cover what was saved, not what an instance holds.
 */
package org.norvinia.app.startup;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.util.SharedDataStorage;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WatchListTest {

    @Before
    public void mountStorage() {
        // Marks external storage mounted before every test, since the saves under test go to
        // shared storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static ModelMovie movie(int id) {
        ModelMovie movie = new ModelMovie();
        movie.id = id;
        movie.name = "Movie " + id;
        return movie;
    }

    static List<Integer> ids(List<ModelMovie> movies) {
        List<Integer> ids = new ArrayList<>();
        for (ModelMovie movie : movies) ids.add(movie.id);
        return ids;
    }

    @Test
    public void watchListAndHistoryPersistInTheirOwnEncryptedFiles() throws Exception {
        WatchList list = new WatchList();
        list.add(movie(1));
        // Adding the same id twice must leave one entry, as the first load below shows.
        list.add(movie(1));
        WatchHistory history = new WatchHistory();
        history.record(movie(2));
        history.record(movie(3));
        // Recording 2 again moves it to the front rather than adding a copy, so the order 2, 3, 2
        // loads as [2, 3].
        history.record(movie(2));

        assertEquals(List.of(1), ids(WatchList.load().getMovies()));
        assertEquals("Movie 1", WatchList.load().getMovies().get(0).name);
        assertEquals(List.of(2, 3), ids(WatchHistory.load().getMovies()));
        // Reads the watch list file's raw bytes. The text "app_watch_list" must not appear in them
        // as written.
        String raw = new String(Files.readAllBytes(SharedDataStorage.getFile("watch_list").toPath()));
        assertFalse(raw.contains("app_watch_list"));

        assertTrue(list.remove(movie(1)));
        assertTrue(WatchList.load().getMovies().isEmpty());
        // Removing from the watch list leaves history as it was, since each has its own file.
        assertEquals(List.of(2, 3), ids(WatchHistory.load().getMovies()));
    }

    @Test
    public void historyKeepsTheThirtyNewest() {
        WatchHistory history = new WatchHistory();
        // 35 records against a cap of 30. The five oldest, ids 1 to 5, are dropped, leaving 35
        // first down to 6 last.
        for (int id = 1; id <= 35; id++) history.record(movie(id));

        List<Integer> ids = ids(WatchHistory.load().getMovies());
        assertEquals(30, ids.size());
        assertEquals(35, (int) ids.get(0));
        assertEquals(6, (int) ids.get(29));
    }
}
