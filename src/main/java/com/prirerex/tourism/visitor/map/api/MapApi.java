/*
 * Declares the HTTP endpoints the map screens call, each of which Retrofit turns into an RxJava
 * Observable that emits the response body converted into the matching bean. No request is sent
 * until the Observable is subscribed to, and callers choose threads with subscribeOn and
 * observeOn. Lookups by record use int query parameters, so an id reaches the server as its
 * decimal text. The two weather calls forward every entry of the caller's map as its own query
 * parameter.
 */
package com.prirerex.tourism.visitor.map.api;

import com.prirerex.tourism.visitor.map.Bean.MapMenuButton;
import com.prirerex.tourism.visitor.map.Bean.ResponseArea;
import com.prirerex.tourism.visitor.map.Bean.ResponseCameraDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseCity;
import com.prirerex.tourism.visitor.map.Bean.ResponseEmergencyDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseForcastWeather;
import com.prirerex.tourism.visitor.map.Bean.ResponseNoteDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseParkDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponsePoint;
import com.prirerex.tourism.visitor.map.Bean.ResponseProvince;
import com.prirerex.tourism.visitor.map.Bean.ResponseRealTimeWeather;
import com.prirerex.tourism.visitor.map.Bean.ResponseRestHotel;
import com.prirerex.tourism.visitor.map.Bean.ResponseScenicDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseShopMarket;
import com.prirerex.tourism.visitor.map.Bean.ResponseToiletDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseVRDetail;
import com.prirerex.tourism.visitor.travel.bean.CommentListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit service for the map screens. Every method except getPointByUrl names an absolute URL,
 * which Retrofit uses in place of any base URL. getPointByUrl posts to whatever full address the
 * caller passes, with the account and token in a form body. All calls are POST; the other calls'
 * arguments travel as query parameters, not as a request body.
 */
public interface MapApi {
    /**
     * 获取地图按钮
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getAppMapButton.shtml")
    Observable<MapMenuButton> getAppMapButton();

    /**
     * 根据省份名称获取城市数据
     *
     * @param provinceName 省份名称
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getProvince.shtml")
    Observable<ResponseCity> getProvince(@Query("provinceName") String provinceName);

    /**
     * 根据城市名称获取区域数据
     *
     * @param cityName 城市名称
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getCity.shtml")
    Observable<ResponseArea> getCity(@Query("cityName") String cityName);

    /**
     * 获取省份数据
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getAres.shtml")
    Observable<ResponseProvince> getAreas();

    /**
     * 根据Url获取点坐标数据
     *
     * @param url 请求地址
     */
    @FormUrlEncoded
    @POST
    Observable<ResponsePoint> getPointByUrl(@Url String url, @Field("account") String account, @Field("token") String token);

    /**
     * 根据Id获取景区数据
     *
     * @param id 景区Id
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getScenicInfo.shtml")
    Observable<ResponseScenicDetail> getScenicInfo(@Query("id") int id);

    /**
     * 根据Id获取停车场详情
     *
     * @param id 停车场Id
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getParkInfo.shtml")
    Observable<ResponseParkDetail> getParkInfo(@Query("id") int id);

    /**
     * 根据Id获取避难所详情
     *
     * @param id 避难所Id
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getRefugeInfo.shtml")
    Observable<ResponseEmergencyDetail> getRefugeInfo(@Query("id") int id);

    /**
     * 根据Id获取vr详情
     *
     * @param id vr的Id
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getVrInfo.shtml")
    Observable<ResponseVRDetail> getVrInfo(@Query("id") int id);


    /**
     * 获取实时天气
     */

    @POST("http://server.example:27080/zhly/u/appConnector/getRealTimeWeather.shtml")
    Observable<ResponseRealTimeWeather> getRealTimeWeather(@QueryMap Map<String, String> params);


    /**
     * 获取天气预报
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getWeatherForecast.shtml")
    Observable<ResponseForcastWeather> getWeatherForecast(@QueryMap Map<String, String> params);

    /**
     * Looks up one toilet record, sending the id argument as the query parameter named id.
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getToiletInfo.shtml")
    Observable<ResponseToiletDetail> getToiletInfo(@Query("id") int id);

    /**
     * Fetches one travel note: the method's id argument is sent under the name notesId, with
     * userId and typeId alongside, all as query parameters.
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getTravelNotesInfo.shtml")
    Observable<ResponseNoteDetail> getTravelNotesInfo(@Query("notesId") int id,@Query("userId") int userId,@Query("typeId") int typeId);

    /**
     * The id argument goes out as marketId, so the server reads it under that name rather than as
     * id.
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getMarketShoppingInfo.shtml")
    Observable<ResponseShopMarket> getMarketShoppingInfo(@Query("marketId") int id);

    /**
     * Calls the getCateringGrogShopInfo endpoint, whose path is spelled differently from the
     * method name, and sends the id argument as resId.
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getCateringGrogShopInfo.shtml")
    Observable<ResponseRestHotel> getCateringGroupShop(@Query("resId") int id);

    /**
     * Requests one page of comments for the record with the given id. currentPage is the page
     * number and pageSize is the count per page, both passed through unchanged, so all paging
     * arithmetic stays with the caller.
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getCameraCommentList.shtml")
    Observable<CommentListBean> getCameraCommentList(@Query("id") int id, @Query("userId")int userId,@Query("currentPage")int page, @Query("pageSize")int pageSize);

    /**
     * The argument order here is userId, then typeId, then cameraId, unlike getTravelNotesInfo,
     * where the record id comes first.
     */
    @POST("http://server.example:27080/zhly/u/appConnector/getCameraInfo.shtml")
    Observable<ResponseCameraDetail> getCameraInfo(@Query("userId") int userId,@Query("typeId") int typeId,@Query("cameraId") int cameraId);
}
