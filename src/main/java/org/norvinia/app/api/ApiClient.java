/*
 * Lazily builds and caches two Retrofit instances, one for slot index 0 and one for slot 1, each
 * pointed at UrlConfig.getBaseUrl(index), together with the MovieApi proxy created from each.
 * getMovieApi builds its slot's Retrofit through getRetrofit on first use, so both arrays fill in
 * step and later calls get the same objects back. All state is static and shared across the app.
 */
package org.norvinia.app.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.norvinia.app.UrlConfig;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static String host;
    private static String apiKey;
    private static String token;
    private static String userId;
    private static String language;
    private static String defaultToken = "";
    private static String defaultUserId = "";



    /**
     * Both arrays have length 2, so any index other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Retrofit[] retrofits = new Retrofit[2];
    private static MovieApi[] movieApis = new MovieApi[2];
    private static Gson gson = new Gson();

    public static void setHost(String host) {
        ApiClient.host = host;
    }

    public static void setApiKey(String apiKey) {

        ApiClient.apiKey = apiKey;
    }

    public static void setToken(String token) {
        ApiClient.token = token;
    }

    public static void setUserId(String userId) {
        ApiClient.userId = userId;
    }

    public static void setLanguage(String language) {
        ApiClient.language = language;
    }

    public static MovieApi getMovieApi(int index){

        // The check is on the proxy slot; getRetrofit reuses the slot's Retrofit if it was already
        // built by a direct call for this index.
        if (movieApis[index] == null) {
            retrofits[index] = getRetrofit(index);
            movieApis[index] = retrofits[index].create(MovieApi.class);
        }

        return movieApis[index];
    }

    public static Retrofit getRetrofit(int index){
        if (retrofits[index] == null) {

            /*
         Create an http client
          */
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(UrlConfig.debugBuild ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE); //Log all in debug mode

            // Each slot gets its own OkHttpClient with 10-second connect and read timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS).build();

            retrofits[index] = new Retrofit.Builder()
                    .baseUrl(UrlConfig.getBaseUrl(index))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofits[index];
    }

    /**
     * Slot 0 serves as the default, sharing its cached instance with getMovieApi(0).
     */
    public static Retrofit getDefaultRetrofit(){
        return getRetrofit(0);
    }

}
