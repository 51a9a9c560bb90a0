/*
 * Gives every caller one shared Retrofit service for downloads. The first getInstance() call
 * builds the client, whose Api proxy comes from the shared ApiServiceFactory and is then reused.
 */
package com.prirerex.tourism.basecomponent.api;

import com.prirerex.tourism.basecomponent.network.ApiServiceFactory;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件与图片下载
 */
public final class ApiClient {
    private static ApiClient instance;
    private final Api api = ApiServiceFactory.getInstance().create(Api.class);

    public interface Api {
        @Streaming
        @POST
        Observable<ResponseBody> downloadFile(@Url String url, @Query("id") int id);

        @Streaming
        @GET
        Observable<ResponseBody> downloadImage(@Url String url);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }
}
