/*
 * Calls the app's Retrofit API clients against a local BackendServer started once for the class
 * and checks what comes back. It covers the served config, filtered and paged movie lists fetched
 * directly and through the redirect proxy, related movies, submissions and the network-order
 * switch to the redirect route. The server is shared, so changes a test makes, such as a played
 * mark, a stored submission or the edited network_order, remain for the tests that run after it.
 */
package org.norvinia.app.api;

import com.google.gson.JsonArray;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.ModelSearch;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.startup.AppConfig;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static List<String> names(List<ModelMovie> movies) {
        List<String> names = new ArrayList<>();
        for (ModelMovie movie : movies) names.add(movie.name);
        return names;
    }

    /**
     * Page two of 2012 action movies ordered by title, two per page: offset 2 with count 2 skips
     * the first two matches and returns the next two.
     */
    static ModelSearch actionOf2012ByTitlePageTwo() {
        ModelSearch search = ModelSearch.createMoviesModel();
        search.genre = 1;
        search.year = "2012";
        search.orderby = 1;
        search.offset = 2;
        search.count = 2;
        return search;
    }

    @Test
    public void serverInfoComesFromVarsPhp() throws Exception {
        ServerInfo info = ApiClient.getMovieApi(0).getServerInfo(0, "0", "", "tag").execute().body();

        assertFalse(info.isEmpty());
        assertEquals("Drama", info.statics.getGenreString(3));
        assertEquals(5, info.home.slide.size());
    }

    @Test
    public void moviesAreFilteredOrderedAndPagedDirectlyAndThroughRedirect() throws Exception {
        List<String> expected = List.of("The Last Harbor", "The Midnight Promise");

        assertEquals(expected, names(actionOf2012ByTitlePageTwo().createMoviesCall(0).execute().body()));
        // The proxy call must give the very same names in the same order as the direct one.
        assertEquals(expected, names(actionOf2012ByTitlePageTwo().createMoviesProxyCall(0).execute().body()));
    }

    @Test
    public void relatedMoviesShareAGenreAndPlayedOnesComeFirst() throws Exception {
        ApiClient.getMovieApi(0).markPlayed(1, 77, "tag").execute();
        List<ModelMovie> related = ApiClient.getMovieApi(0).getRelatedMovies(1, 5, "tag").execute().body();

        assertEquals(5, related.size());
        // Movie 77 was just marked played, so it comes first, even ahead of genre matches.
        assertEquals(77, related.get(0).id);
        for (ModelMovie movie : related.subList(1, 5)) {
            // Each of the rest must list genre 3 or 4 as a whole item of the comma list: 1,4
            // matches but 14 does not.
            assertTrue(movie.genre.matches("(.*,)?[34](,.*)?"));
        }
    }

    @Test
    public void submissionNeedsANameAndAUrl() throws Exception {
        Response<?> accepted = ApiClient.getMovieApi(0).addMovie("New One", 2, 3, "2019", "", "http://x/v.mp4", "", "tag").execute();
        Response<?> refused = ApiClient.getMovieApi(0).addMovie("No Url", 2, 3, "2019", "", "", "", "tag").execute();

        assertTrue(accepted.isSuccessful());
        assertFalse(refused.isSuccessful());
        // Only the accepted call is stored, so the last submission is still New One.
        assertEquals("New One", server.submissions().get(server.submissions().size() - 1).get("name"));
    }

    @Test
    public void servedNetworkOrderPicksTheRedirectRoute() throws Exception {
        JsonArray order = new JsonArray();
        order.add(2);
        order.add(0);
        server.config().getAsJsonObject("control").add("network_order", order);
        AppConfig.setServerInfo(ApiClient.getMovieApi(0).getServerInfo(0, "0", "", "tag").execute().body());

        // With the order [2, 0], slot 0 maps to route 2, and route - 2 gives 0, the index handed
        // to getBaseUrl for the redirected vars.php.
        int route = AppConfig.mapNetOrder(0);
        ServerInfo info = RedirectApiClient.getRedirectApi()
                .getRedirectServerInfo(0, "0", "", "tag", UrlConfig.getBaseUrl(route - 2) + "vars.php").execute().body();

        assertEquals(2, route);
        assertFalse(info.isEmpty());
    }
}
