/*
 * Checks which subtitles SubtitleManager reports for a title and language. Results must hold every
 * word of the title, regardless of case, and be in the asked language only. The search helper
 * waits on the main looper for the found callback and ignores every other callback.
 */
package org.norvinia.app.subtitle;

import android.os.Looper;

import com.d.a.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubtitleManagerTest {

    /**
     * Returns each result's b() and c() joined by a space. If no onSubtitlesFound arrives within
     * about five seconds, it returns an empty list, since search errors are not recorded.
     */
    static List<String> search(String title, String language) throws InterruptedException {
        final List<String> names = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag, which a captured local
        // variable can't, since it must be effectively final.
        final boolean[] answered = {false};
        SubtitleManager manager = new SubtitleManager(RuntimeEnvironment.getApplication(), new SubtitleManager.SubtitleCallback() {
            @Override
            public void onSubtitlesFound(List<f> subtitles) {
                for (f subtitle : subtitles) names.add(subtitle.b() + " " + subtitle.c());
                answered[0] = true;
            }

            @Override
            public void onSubtitleSaved(boolean result, String path) {
            }

            @Override
            public void onLoggedIn(String token) {
            }

            @Override
            public void onLoginError(String message) {
            }

            @Override
            public void onSearchError(String message) {
            }
        });
        manager.requestSubtitles("/sdcard/Android/Norvinia/x.srt", title, language);
        // Up to 500 rounds of 10 ms. Each round idles the main looper so that work posted there,
        // including the callback, runs.
        for (int i = 0; i < 500 && !answered[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return names;
    }

    @Test
    public void theSubtitleClientFindsEveryWordOfTheTitleInTheAskedLanguageOnly() throws Exception {
        // A partial title, lower-cased in part, still finds the file. So every word must occur,
        // regardless of case, but the title need not match whole.
        assertEquals(List.of("The_Wild_Garden.eng.srt eng"), search("wild Garden", "eng"));
        assertEquals(List.of("The_Wild_Garden.fre.srt fre"), search("The Wild Garden", "fre"));
        // A language with no file for the title gives an empty list, not another language's file.
        assertEquals(List.of(), search("The Wild Garden", "ger"));
        assertEquals(List.of("The_Midnight_Crown.eng.srt eng"), search("midnight", "eng"));
        // "Garden" occurs in a title, but "Frozen" doesn't, so nothing comes back.
        assertEquals(List.of(), search("The Frozen Garden", "eng"));
    }
}
