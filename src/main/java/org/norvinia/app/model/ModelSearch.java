/*
 * Carries the search filters across Android components as a Parcelable and renders them as a query
 * string. type selects the listing: 0 movies, 1 TV shows, 2 favorites and 3 history, as set by the
 * four factory methods. offset and count page the results. The two call builders send the same
 * filters and the app tag either to a network's movie API directly or through the redirect API
 * with the target address attached.
 */
package org.norvinia.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import retrofit2.Call;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.norvinia.app.AppInfo;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.api.ApiClient;
import org.norvinia.app.api.RedirectApiClient;

/**
 * Used to store the Home/Search parameters and to create the calls that load
 * the matching movies.
 * 
 */
public class ModelSearch implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<ModelSearch> CREATOR = new Creator<ModelSearch>() {
        @Override
        public ModelSearch createFromParcel(Parcel in) {
            return new ModelSearch(in);
        }

        @Override
        public ModelSearch[] newArray(int size) {
            return new ModelSearch[size];
        }
    };

    public String name;
    public String year;
    public int genre = -1;
    public int country = -1;
    public int orderby = 0;
    public int offset = 0;
    /**
     * Page size: 9*10 = 90 entries per request.
     */
    public int count = 9*10;
    public int type = 0;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other would mix up the values.
     */
    protected ModelSearch(Parcel in) {
        name = in.readString();
        year = in.readString();
        genre = in.readInt();
        country = in.readInt();
        orderby = in.readInt();
        offset = in.readInt();
        count = in.readInt();
        type = in.readInt();
    }

    public ModelSearch() {
    }

    public static ModelSearch createMoviesModel() {
        return new ModelSearch();
    }

    public static ModelSearch createEpisodeModel() {
        ModelSearch model = new ModelSearch();
        model.type = 1;
        return model;
    }

    public static ModelSearch createFavoriteModel() {
        ModelSearch model = new ModelSearch();
        model.type = 2;
        return model;
    }

    public static ModelSearch createHistoryModel() {
        ModelSearch model = new ModelSearch();
        model.type = 3;
        return model;
    }

    /**
     * True only for types 0 and 1, the movie and TV show models; favorites and history give false.
     */
    public boolean isLoadable() {
        return type < 2;
    }

    /**
     * network selects which movie API from ApiClient receives the request.
     */
    public Call<ArrayList<ModelMovie>> createMoviesCall(int network) {
        return ApiClient.getMovieApi(network).searchMovies(name, year, genre, country, orderby,
                                            offset, count, type, AppInfo.getAppTag());
    }

    /**
     * The same filters go through the redirect API, together with the target address: UrlConfig's
     * base url for network followed by "movies.php".
     */
    public Call<ArrayList<ModelMovie>> createMoviesProxyCall(int network) {
        return RedirectApiClient.getRedirectApi().searchRedirectMovies(name, year, genre, country, orderby,
                                         offset, count, type, AppInfo.getAppTag(),
                                         UrlConfig.getBaseUrl(network) + "movies.php");
    }

    /**
     * Favorites and history get fixed labels with two leading spaces. Otherwise the name is used,
     * or "All Movies" for type 0 and "All TV Shows" for any other type when no name is set.
     */
    public String getSearchName() {
        if (type == 2) {
            return "  Favorites";
        } else if (type == 3) {
            return "  History";
        } else {
            if (TextUtils.isEmpty(name)) {
                if(type == 0)
                    return "All Movies";
                else
                    return "All TV Shows";
            } else {
                return name;
            }
        }
    }

    // query string form of the search parameters
    @Override
    public String toString() {
        // The name "star wars" gives
        // ?name=star+wars&genre=-1&orderby=0&country=-1&type=0&offset=0&count=90. name is
        // URL-encoded and skipped when empty, year is appended unencoded only when set, and the
        // rest always appear.
        String query = "?";
        if (!TextUtils.isEmpty(name)) {
            try {
                query = query + "name=" + URLEncoder.encode(name, "UTF-8") + "&";
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this only satisfies the checked exception; if it
                // did run, name would be left out.
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(year))
            query = query + "year=" + year + "&";
        query = query + "genre=" + genre + "&";
        query = query + "orderby=" + orderby + "&";
        query = query + "country=" + country + "&";
        query = query + "type=" + type + "&";
        query = query + "offset=" + offset + "&";
        query = query + "count=" + count;
        return query;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(year);
        dest.writeInt(genre);
        dest.writeInt(country);
        dest.writeInt(orderby);
        dest.writeInt(offset);
        dest.writeInt(count);
        dest.writeInt(type);
    }
}
