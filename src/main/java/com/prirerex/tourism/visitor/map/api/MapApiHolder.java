/*
 * Builds the MapApi service through ApiServiceFactory on the first getMapApi call, then returns
 * that stored instance to every later caller.
 */
package com.prirerex.tourism.visitor.map.api;

import com.prirerex.tourism.basecomponent.network.ApiServiceFactory;

public final class MapApiHolder {

    static MapApi instance;

    public static MapApi getMapApi(){
        if (instance==null){
            instance=ApiServiceFactory.getInstance().create(MapApi.class);
        }
        return instance;
    }
}
