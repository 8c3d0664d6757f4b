/*
 * Checks that ModuleScriptLoader resolves each ';'-separated URL with the first served module
 * whose key occurs in that URL. It also checks that the videos each script sets are collected in
 * URL order, and that a failing or unmatched script adds nothing. The resolve helper polls for the
 * finish callback: it idles the Robolectric main looper, which delivers callbacks posted there,
 * and sleeps between rounds.
 */
package org.norvinia.app.scripting;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.model.ModelModule;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.model.VideoModel;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModuleScriptLoaderTest {

    ArrayList<VideoModel> result;
    ArrayList<VideoModel> progress;

    ArrayList<VideoModel> resolve(String url) throws InterruptedException {
        // Reset so that a result left by an earlier resolve can't end the wait loop at once.
        result = null;
        new ModuleScriptLoader(new ModuleScriptLoader.ScriptListener() {
            @Override
            public void onScriptFinished(ArrayList<VideoModel> videos) {
                result = videos;
            }

            @Override
            public void onScriptProgress(ArrayList<VideoModel> videos, int current, int max) {
                progress = videos;
            }
        }).load(url);
        // At most 250 rounds of 20 ms, about five seconds. If no finish callback arrives by then,
        // null is returned.
        for (int i = 0; i < 250 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    @Test
    public void theFirstModuleWhoseKeyIsInTheUrlResolvesItAndAFailingScriptGivesNothing() throws Exception {
        ServerInfo info = new ServerInfo();
        // Module order matters. "/hd/" comes before the catch-all "/", which occurs in every URL,
        // so an HD URL takes the first module and any other URL takes the second. Each script sets
        // videoModels, using the url it is given.
        info.modules = new Gson().fromJson("{\"imports\":\"import org.norvinia.app.model.*;\","
                + "\"modules\":[{\"key\":\"/hd/\",\"module\":\"videoModels = new ArrayList(); videoModels.add(new VideoModel(\\\"HD\\\", url));\"},"
                + "{\"key\":\"/\",\"module\":\"videoModels = new ArrayList(); videoModels.add(new VideoModel(\\\"any\\\", url));\"},"
                + "{\"key\":\"/broken/\",\"module\":\"videoModels = undefinedCall();\"}]}", ModelModule.class);
        AppConfig.setServerInfo(info);

        // Two URLs joined by ';'. The first contains "/hd/", and the second only matches "/".
        ArrayList<VideoModel> videos = resolve("http://a/hd/1.mp4;http://a/2.mp4");
        assertEquals(2, videos.size());
        assertEquals("HD", videos.get(0).getKey());
        assertEquals("any", videos.get(1).getKey());
        assertEquals("http://a/2.mp4", videos.get(1).getValue());
        // the progress after the first script holds its video alone, while the second one runs
        assertEquals(1, progress.size());

        // Removing index 1 drops the catch-all, leaving "/hd/" and "/broken/". The broken script
        // then runs for the first URL below, and no module matches the second.
        info.modules.modules.remove(1);
        assertTrue(resolve("http://a/broken/3.mp4").isEmpty());
        assertTrue(resolve("http://a/none/4.mp4").isEmpty());
    }
}
