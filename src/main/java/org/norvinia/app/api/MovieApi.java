/*
 * Declares the Retrofit service for the main backend. Every method except fetchUrl is a
 * form-encoded POST to a PHP path, resolved against the base URL that ApiClient chose for the
 * slot. Gson turns the JSON reply into ServerInfo or a list of ModelMovie; methods typed with
 * ResponseBody get the raw body back.
 */
package org.norvinia.app.api;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.ArrayList;

import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.ServerInfo;

public interface MovieApi {

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);

    @POST("vars.php")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<ServerInfo> getServerInfo(@Field("last_movie_id") int last_movie_id, @Field("last_updated") String last_updated, @Field("country") String country, @Field("optional") String optional);

    /**
     * offset and count page through the results; the int filters go out as numbers, and name and
     * year as text.
     */
    @POST("movies.php")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<ArrayList<ModelMovie>> searchMovies(@Field("name") String query, @Field("year") String year, @Field("genre") int genre, @Field("country") int country, @Field("orderby") int orderby, @Field("offset") int offset, @Field("count") int count, @Field("type") int type, @Field("optional") String optional);

    @POST("played_movies.php")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<ResponseBody> markPlayed(@Field("prev_id") int prev_id, @Field("id") int id, @Field("optional") String optional);

    @POST("new_movie.php")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<ResponseBody> addMovie(@Field("name") String name, @Field("genre") int genre, @Field("country") int country, @Field("year") String year, @Field("story") String story, @Field("url") String url, @Field("cover") String cover, @Field("optional") String optional);

    @POST("related_movies.php")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<ArrayList<ModelMovie>> getRelatedMovies(@Field("id") int id, @Field("count") int count, @Field("optional") String optional);


}
