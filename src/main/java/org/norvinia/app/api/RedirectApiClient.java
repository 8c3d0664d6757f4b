/*
 * Lazily builds one shared Retrofit pointed at UrlConfig.getSecondaryUrl() and the RedirectApi
 * proxy made from it, and keeps both in static fields so every caller gets the same instances. The
 * HTTP setup matches ApiClient: bodies are logged only in debug builds and timeouts are 10
 * seconds.
 */
package org.norvinia.app.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.norvinia.app.UrlConfig;

import java.util.concurrent.TimeUnit;

public class RedirectApiClient {

    private static Retrofit retrofit;
    private static RedirectApi redirectApi;

    public static RedirectApi getRedirectApi(){

        // getRedirectRetrofit reuses an existing Retrofit, so the proxy is always made from the
        // cached instance.
        if (redirectApi == null) {
            retrofit = getRedirectRetrofit();
            redirectApi = retrofit.create(RedirectApi.class);
        }

        return redirectApi;
    }

    public static Retrofit getRedirectRetrofit(){
        if (retrofit == null) {

            /*
         Create an http client
          */
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(UrlConfig.debugBuild ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE); //Log all in debug mode

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS).build();

            // The base URL is read only once, when this Retrofit is first built, because the
            // instance is cached afterwards.
            retrofit = new Retrofit.Builder()
                    .baseUrl(UrlConfig.getSecondaryUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}
