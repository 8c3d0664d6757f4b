/*
 * Declares a Retrofit service whose five methods mirror calls in MovieApi, but all of them post to
 * the single redirect.php path and each adds a redirect form field. Because the path is shared,
 * the methods differ only in the form fields they send and in the type the reply becomes:
 * ServerInfo, a list of ModelMovie, or the raw ResponseBody. RedirectApiClient supplies the base
 * URL.
 */
package org.norvinia.app.api;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.ArrayList;

import org.norvinia.app.model.ModelMovie;
import org.norvinia.app.model.ServerInfo;

public interface RedirectApi
{
    @POST("redirect.php")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<ServerInfo> getRedirectServerInfo(@Field("last_movie_id") int last_movie_id, @Field("last_updated") String last_updated, @Field("country") String country, @Field("optional") String optional, @Field("redirect") String redirect);

    /**
     * Sends the same fields as MovieApi.searchMovies plus redirect; offset and count page through
     * the returned list.
     */
    @POST("redirect.php")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<ArrayList<ModelMovie>> searchRedirectMovies(@Field("name") String query, @Field("year") String year, @Field("genre") int genre, @Field("country") int country, @Field("orderby") int orderby, @Field("offset") int offset, @Field("count") int count, @Field("type") int type, @Field("optional") String optional, @Field("redirect") String redirect);

    @POST("redirect.php")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<ResponseBody> addRedirectMovie(@Field("name") String name, @Field("genre") int genre, @Field("country") int country, @Field("year") String year, @Field("story") String story, @Field("url") String url, @Field("cover") String cover, @Field("optional") String optional, @Field("redirect") String redirect);

    @POST("redirect.php")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<ArrayList<ModelMovie>> getRedirectRelatedMovies(@Field("id") int id, @Field("count") int count, @Field("optional") String optional, @Field("redirect") String redirect);

    /**
     * The reply is typed as a raw ResponseBody, so no JSON conversion is applied to it.
     */
    @POST("redirect.php")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<ResponseBody> markRedirectPlayed(@Field("prev_id") int prev_id, @Field("id") int id, @Field("optional") String optional, @Field("redirect") String redirect);


}
