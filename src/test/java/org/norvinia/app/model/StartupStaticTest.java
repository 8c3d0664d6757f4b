/*
 * Checks StartupStatic's two-way lookups between ids and names of genres, years and countries
 * parsed from JSON. It also checks how AppConfig.mapNetOrder maps an index through the network
 * order in the served control block.
 */
package org.norvinia.app.model;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StartupStaticTest {

    static final String STATICS = "{\"genre\":[{\"id\":1,\"name\":\"Action\"},{\"id\":2,\"name\":\"Drama\"}],"
            + "\"year\":[{\"id\":5,\"name\":\"2019\"}],\"country\":[{\"id\":7,\"name\":\"France\"}]}";

    @Test
    public void looksUpNamesAndIdsBothWaysWithAllAsTheFallback() {
        StartupStatic statics = new Gson().fromJson(STATICS, StartupStatic.class);

        assertEquals("Drama", statics.getGenreString(2));
        // An unknown id reads as "All". That is the same name that getGenreId maps back to -1
        // below, so the fallback round-trips.
        assertEquals("All", statics.getGenreString(9));
        assertEquals("2019", statics.getYearString(5));
        assertEquals("France", statics.getCountry(7).getName());
        assertNull(statics.getGenre(9));
        assertEquals(2, statics.getGenreId("Drama"));
        assertEquals(-1, statics.getGenreId("All"));
        assertEquals(-1, statics.getCountryId("Spain"));
        // A StartupStatic built without JSON has no lists, and a lookup still falls back to "All"
        // instead of failing.
        assertEquals("All", new StartupStatic().getCountryString(7));
    }

    @Test
    public void mapNetOrderFollowsTheServedOrderWithinItsLength() {
        ServerInfo info = new ServerInfo();
        AppConfig.setServerInfo(info);
        // With no control block in the served info, an index maps to itself.
        assertEquals(3, AppConfig.mapNetOrder(3));

        info.control = new Gson().fromJson("{\"network_order\":[2,0]}", StartupControl.class);
        AppConfig.setServerInfo(info);
        // With order [2,0], index 0 maps to 2 and index 1 maps to 0. Index 2 lies past the list's
        // length of 2, so it maps to itself.
        assertEquals(2, AppConfig.mapNetOrder(0));
        assertEquals(0, AppConfig.mapNetOrder(1));
        assertEquals(2, AppConfig.mapNetOrder(2));
        // The info from ServerInfo.build() is expected to carry a control block whose network
        // order starts with 2.
        assertEquals(2, ((ServerInfo) ServerInfo.build()).control.netOrder.get(0).intValue());
    }
}
