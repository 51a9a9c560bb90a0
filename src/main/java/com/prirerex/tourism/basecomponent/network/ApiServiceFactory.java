/*
 * Builds one Retrofit instance lazily on the first getInstance() call, using the base address from
 * UrlConfig, Gson for bodies and RxJava2 Observable return types. create() turns any annotated
 * interface into a proxy bound to that instance.
 */
package com.prirerex.tourism.basecomponent.network;

import com.prirerex.tourism.basecomponent.utils.UrlConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口工厂（Gson 解析，RxJava2 返回）
 */
public final class ApiServiceFactory {
    private static ApiServiceFactory instance;
    /**
     * Retrofit rejects a base address that does not end with a slash, because relative paths are
     * resolved against it.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(UrlConfig.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static synchronized ApiServiceFactory getInstance() {
        if (instance == null) {
            instance = new ApiServiceFactory();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
