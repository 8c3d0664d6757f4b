/*
 * Checks how the play-source list labels its rows. The adapter is built over a real activity with
 * one direct stream url and one site url, a holder is created and bound for each position, and the
 * name, letter icon and url text are read back.
 */
package org.norvinia.app.adapter;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.custom.View.RoundedLetterView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlaySourceAdapterTest {

    static String letter(RoundedLetterView view) throws Exception {
        // The letter icon keeps its text in a private field, so it is read by reflection; a
        // renamed field makes this throw NoSuchFieldException.
        Field title = RoundedLetterView.class.getDeclaredField("titleText");
        title.setAccessible(true);
        return (String) title.get(view);
    }

    @Test
    public void directFilesPlayDirectlyAndSitesShowTheirHost() throws Exception {
        Activity activity = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
        PlaySourceAdapter adapter = new PlaySourceAdapter(activity,
                List.of("http://cdn.example/movie.m3u8", "https://www.videosite.example/watch?v=1"));
        FrameLayout parent = new FrameLayout(activity);

        PlaySourceAdapter.PlaySourceViewHolder direct = adapter.createHolder(parent, 0);
        adapter.bindHolder(direct, 0);
        PlaySourceAdapter.PlaySourceViewHolder site = adapter.createHolder(parent, 0);
        adapter.bindHolder(site, 1);

        assertEquals("Direct Play", direct.nameView.getText().toString());
        assertEquals("D", letter(direct.letterIcon));
        assertEquals("videosite.example", site.nameView.getText().toString());
        assertEquals("V", letter(site.letterIcon));
        assertEquals("https://www.videosite.example/watch?v=1", site.urlView.getText().toString());
    }
}
