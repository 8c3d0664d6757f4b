/*
 * Checks the rule language of AdBlocker. Each test sets served rules on a fresh ServerInfo, builds
 * a blocker and asks shouldBlock about sample urls. Lines start with a marker: {#} for hosts, {##}
 * for url fragments and {#!} for regexes, with {$}, {$$} and {$!} as the matching accept forms.
 */
package org.norvinia.app.adblock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdBlockerTest {

    /** A blocker over the given rules; they load in the background, so it waits for the last one. */
    static AdBlocker withRules(String rules) throws InterruptedException {
        ServerInfo info = new ServerInfo();
        // If the sentinel never takes effect, the blocker is returned after 5 s anyway and the
        // assertions decide.
        info.adblock = rules + "\n{#} last.example";
        AppConfig.setServerInfo(info);
        AdBlocker blocker = new AdBlocker(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 5000;
        while (!blocker.shouldBlock("http://last.example/") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return blocker;
    }

    @Test
    public void blockRulesMatchByHostSubstringAndRegex() throws Exception {
        AdBlocker blocker = withRules("# ad servers\n{#} ads.example track.example\n{##} /banner/\n{#!} .*\\.pop\\.js");

        assertTrue(blocker.shouldBlock("http://www.ads.example/a.js"));
        assertTrue(blocker.shouldBlock("https://track.example/pixel.gif"));
        assertTrue(blocker.shouldBlock("http://cdn.example/banner/top.png"));
        assertTrue(blocker.shouldBlock("http://cdn.example/js/site.pop.js"));
        assertFalse(blocker.shouldBlock("http://sub.ads.example/a.js"));
        assertFalse(blocker.shouldBlock("http://cdn.example/movie.mp4"));
    }

    @Test
    public void acceptRulesWinOverBlockRules() throws Exception {
        AdBlocker blocker = withRules("{#} ads.example cdn.example\n{##} /banner/\n"
                + "{$} ads.example\n{$$} /banner/own/\n{$!} .*\\.mp4");

        assertFalse(blocker.shouldBlock("http://ads.example/a.js"));
        assertFalse(blocker.shouldBlock("http://site.example/banner/own/logo.png"));
        // cdn.example is blocked by host, but the .mp4 accept regex lets the movie through while
        // a.js on the same host stays blocked.
        assertFalse(blocker.shouldBlock("http://cdn.example/movie.mp4"));
        assertTrue(blocker.shouldBlock("http://cdn.example/a.js"));
        assertTrue(blocker.shouldBlock("http://site.example/banner/ad.png"));
    }
}
