/*
 * Declares the Retrofit endpoints the visitor module uses for sign-in and account data, travel
 * notes with their comments, likes and collections, complaints, cases and tasks, and customer
 * service contacts. Each method returns an RxJava Observable whose request runs when it is
 * subscribed to, and the reply is parsed into the named bean. login and insertCase instead hand
 * back the raw ResponseBody for the caller to read. Most annotations carry absolute URLs, which
 * Retrofit uses in place of the factory's base URL. Methods with a @Url parameter take the full
 * address from the caller. Calls that act for a user pass an account and token pair.
 */
package com.prirerex.tourism.visitor;

import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.visitor.map.Bean.SearchMenuBean;
import com.prirerex.tourism.visitor.self.bean.CaseChildBean;
import com.prirerex.tourism.visitor.self.bean.CaseGzBean;
import com.prirerex.tourism.visitor.self.bean.CaseListBean;
import com.prirerex.tourism.visitor.self.bean.CaseTypeBean;
import com.prirerex.tourism.visitor.self.bean.IMUsersBean;
import com.prirerex.tourism.visitor.self.bean.RegionBean;
import com.prirerex.tourism.visitor.self.bean.SmsBean;
import com.prirerex.tourism.visitor.self.bean.TaskListBean;
import com.prirerex.tourism.visitor.self.bean.UserBean;
import com.prirerex.tourism.visitor.travel.bean.BuinessTagsBean;
import com.prirerex.tourism.visitor.travel.bean.BusinessBean;
import com.prirerex.tourism.visitor.travel.bean.CollectListBean;
import com.prirerex.tourism.visitor.travel.bean.CommentChildListBean;
import com.prirerex.tourism.visitor.travel.bean.CommentListBean;
import com.prirerex.tourism.visitor.travel.bean.CompalaintsDeatils;
import com.prirerex.tourism.visitor.travel.bean.MyComplaintsBean;
import com.prirerex.tourism.visitor.travel.bean.MyTravelsBean;
import com.prirerex.tourism.visitor.travel.bean.RaiderBean;
import com.prirerex.tourism.visitor.travel.bean.SearchBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface VisitorService {
    /**
     * 商家列表
     * @param url
     * @param userId
     * @param typeId
     * @return
     */
    @GET
    Observable<BusinessBean> getBusinessList(@Url String url,
                                    @Query("userId") int userId,
                                    @Query("typeId") int typeId);

    /**
     * 标签
     * @return
     */
    @GET("http://api.example:27080/zhly/u/appConnector/getLabelAll.shtml")
    Observable<BuinessTagsBean> getBusinessTags();

    /**
     * 奇闻-奇闻详情
     * @param id
     * @param userId
     * @param typeId
     * @return
     */
    @GET("http://api.example:27080/zhly/u/appConnector/getTravelNotesInfo.shtml")
    Observable<RaiderBean> getTravelNoteInfo(@Query("notesId") int id,@Query("userId") int userId,
                                    @Query("typeId") int typeId);

    /**
     * 删除奇闻
     * @param notesId
     * @param userId
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/deleteTravelNotes.shtml")
    Observable<BaseResult> deleteTravelNote(@Query("notesId") int notesId, @Query("userId") int userId);

    /**
     * 奇闻-全部评论
     * @param id
     * @param userId
     * @param currentPage
     * @param pageSize
     * @return
     */
    @GET("http://api.example:27080/zhly/u/appConnector/getTravelNotesCommentAll.shtml")
    Observable<CommentListBean> getTravelNoteComments(@Query("id") int id, @Query("userId") int userId,
                                             @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * 导游名称
     * @return
     */
    @GET("http://api.example:27080/zhly/u/appConnector/getGuideName.shtml")
    Observable<SearchMenuBean> getGuideNames();

    /**
     * 检查账号（手机号）是否已存在
     * @param phone
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/getAccountWhetherExist.shtml")
    Observable<BaseResult> checkAccountExists(@Query("account") String phone);
    /**
     * 奇闻-搜索奇闻
     * @param key
     * @param typeId
     * @param currentPage
     * @param pageSize
     * @return
     */
    @GET("http://api.example:27080/zhly/u/appConnector/getSearchQuery.shtml")
    Observable<SearchBean> searchTravelNotes(@Query("keyWord") String key,@Query("typeId") int typeId,
                                    @Query("currentPage") int currentPage,@Query("pageSize") int pageSize);

    /**
     *
     * 忘记密码，通过用户输入的密码，修改用户新密码
     * @param phone
     * @param pass
     * @return
     */
    @FormUrlEncoded
    @POST("http://api.example:27080/zhly/u/appConnector/resetPassword.shtml")
    Observable<BaseResult> resetPassword(@Field("account") String phone, @Field("password") String pass);

    /**
     * 注册普通用户，通过用户输入的账号、密码、性别，创建用户
     * @param phone
     * @param pass
     * @param sex
     * @return
     */
    @FormUrlEncoded
    @POST("http://api.example:27080/zhly/u/appConnector/appRegister.shtml")
    Observable<BaseResult> registerUser(@Field("account") String phone,@Field("password") String pass,@Field("sex") int sex);

    /**
     * 收藏取消收藏
     * @param account
     * @param token
     * @param touristId
     * @param isCollect
     * @param type
     * @param collectedId
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/insertCollectAllType.shtml")
    Observable<RaiderBean> insertCollect(@Query("account") String account, @Query("token") String token,
                                @Query("touristid") int touristId,
                                @Query("isCollect") int isCollect,
                                @Query("type") int type, @Query("collectedid") int collectedId);

    /**
     * 奇闻-点赞取消点赞
     * @param account
     * @param token
     * @param touristId
     * @param isLike
     * @param likeId
     * @param type
     * @param sortId
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/insertTravelNotesLike.shtml")
    Observable<RaiderBean> insertTravelNoteLike(@Query("account") String account, @Query("token") String token,
                                       @Query("touristid") int touristId,
                                       @Query("isLike") int isLike,
                                       @Query("likeid") int likeId, @Query("type") int type,
                                       @Query("sortId") int sortId);

    /**
     * Fetches one page of cases filtered by caseType and a begin and end time, parsed into the
     * same CaseListBean that getCasesByUserId and getCaseById return. Unlike most ids in this
     * interface, userId and both times are long, so values past the int limit of 2147483647 are
     * sent intact. Every parameter here is primitive, so all seven are always in the query, with 0
     * sent for an unset time or type.
     */
    @POST("http://api.example:27080/zhly/u/appConnector/u/appInferFace/appCaseUnionInfo.shtml")
    Observable<CaseListBean> getCaseUnionList(@Query("token") String token,
                                          @Query("account") String account,
                                          @Query("userId") long id,
                                          @Query("beginTime") long beginDate,
                                          @Query("endTime") long endDate,
                                          @Query("page") int page,
                                          @Query("caseType") int caseType
    );

    /**
     * 绑定qq和微信
     * @param account
     */
    @POST("http://api.example:27080/zhly/u/appConnector/bindingQQAndWeChat.shtml")
    Observable<BaseResult> bindQqAndWeChat(@Query("account") String account,
                                  @Query("qqId") String qqCode, @Query("wechatId") String wechatCode);
    /**
     * 关注案件
     * @param url
     * @param token
     * @param account
     * @param id
     * @return
     */
    @POST
    Observable<CaseGzBean> followCase(@Url String url,@Query("token") String token,
                             @Query("account") String account,
                             @Query("id") int id);

    /**
     * 修改用户信息，通过登录账号、token、修改的昵称、修改的性别、修改的年龄，修改用户信息
     * @param account
     * @param token
     * @param nickName
     * @param sex
     * @param age
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/updateUserInformation.shtml")
    Observable<UserBean> updateUserInfo(@Query("account") String account, @Query("token") String token,
                               @Query("nickname") String nickName, @Query("sex") int sex, @Query("age") int age);

    /**
     * 评论
     * @param url
     * @param account
     * @param token
     * @param touristId
     * @param commentedId
     * @param toUid
     * @param content
     * @return
     */
    @POST
    Observable<RaiderBean> postComment(@Url String url,@Query("account") String account, @Query("token") String token,
                              @Query("touristid") int touristId, @Query("commentedid") int commentedId,
                              @Query("toUid") int toUid, @Query("content") String content);

    /**
     * 登录，通过用户输入的账号和密码，第三方登录qq、微信,获取用户信息
     *
     * @param account
     * @param password
     * @param qqCode
     * @param wechatCode
     * @return
     */
    @FormUrlEncoded
    @POST("http://api.example:27080/zhly/u/appConnector/appLogin.shtml")
    Observable<ResponseBody> login(@Field("account") String account, @Field("password") String password
            , @Field("qqId") String qqCode, @Field("wechatId") String wechatCode);


    /**
     * 绑定手机号，通过手机号、第三方平台身份标识、昵称、头像链接、性别，绑定手机号并关联到第三方平台账号上去
     *
     * @param account
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/bindingPhone.shtml")
    Observable<BaseResult> bindPhone(@Query("account") String account, @Query("qqId") String qqCode
            , @Query("wechatId") String wechatCode, @Query("nickname") String userName
            , @Query("headurl") String headLink, @Query("sex") int sex);

    /**
     * 头像上传
     *
     * @param token
     * @param account
     * @param headImgBody
     * @return
     */
    @Multipart
    @POST("http://api.example:27080/zhly/u/appConnector/updateAppHeadImg.shtml")
    Observable<BaseResult> uploadHeadImg(@Query("token") String token,
                                     @Query("account") String account,
                                     @Part MultipartBody.Part headImgBody);



    /**
     * 通用提交接口
     *
     * @param url
     * @param commonBody
     * @return
     */
    @POST
    Observable<BaseResult> submitBody(@Url String url, @Body RequestBody commonBody);

    /**
     * 申请办件
     *
     * @param commonBody
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/u/appInferFace/appInsertCase.shtml")
    Observable<ResponseBody> insertCase(@Body RequestBody commonBody);



    /**
     * Pages through the replies under the comment given by commId, with type passed through
     * unchanged. The replies parse into CommentChildListBean, a different bean from the
     * CommentListBean that getTravelNoteComments and getCommentPage return for top-level comments.
     * With commId 7, type 1, currentPage 2 and pageSize 10, the query is
     * commId=7&type=1&currentPage=2&pageSize=10.
     */
    @GET("http://api.example:27080/zhly/u/appConnector/getTravelReplyList.shtml")
    Observable<CommentChildListBean> getCommentReplies(@Query("commId") int commId,@Query("type") int type,
                                                       @Query("currentPage") int currentPage,@Query("pageSize") int pageSize);
    /**
     * 绑定手机号，发送短信验证码
     *
     * @param account
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/bindingSendCode.shtml")
    Observable<SmsBean> sendBindingCode(@Query("account") String account);

    /**
     * 获取评论更多
     * @param url
     * @param currentPage
     * @param pageSize
     * @return
     */
    @GET
    Observable<CommentListBean> getCommentPage(@Url String url, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);


 /**
     * 退出
     *
     * @param account
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/logout.shtml")
    Observable<BaseResult> logout(@Query("account") String account, @Query("token") String token);

    /**
     * 获取收藏列表
     * @param account
     * @param token
     * @param guideId
     * @return
     */
    @GET("http://api.example:27080/zhly/u/appConnector/getTouristCollectUserAll.shtml")
    Observable<CollectListBean> getCollectList(@Query("account") String account, @Query("token") String token, @Query("guideId") int guideId);


    /**
     * 获取我的奇闻列表
     * @param account
     * @param token
     * @return
     */
    @GET("http://api.example:27080/zhly/u/appConnector/getMyTravelNotesList.shtml")
    Observable<MyTravelsBean> getMyTravelNotes(@Query("account") String account, @Query("token") String token);

    /**
     * 获取用户反馈投诉详细，根据用户登录账号、投述id，返回投述详细
     * @param account
     * @param token
     * @param id
     * @return
     */
    @GET("http://api.example:27080/zhly/u/appConnector/getMyComplaintInfo.shtml")
    Observable<CompalaintsDeatils> getMyComplaintInfo(@Query("account") String account, @Query("token") String token,
                                             @Query("id") int id);

    /**
     * 获取用户反馈投诉列表
     * @param account
     * @param token
     * @param userId
     * @return
     */
    @GET("http://api.example:27080/zhly/u/appConnector/getMyComplaintList.shtml")
    Observable<MyComplaintsBean> getMyComplaints(@Query("account") String account, @Query("token") String token,
                                        @Query("userId") int userId);


    /**
     * 用户修改密码，根据旧密码修改为新密码
     *
     * @param token
     * @param account
     * @param oldPassWord
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("http://api.example:27080/zhly/u/appConnector/updateUserPassWord.shtml")
    Observable<BaseResult> updatePassword(@Field("token") String token, @Field("account") String account,
                                 @Field("oldPassWord") String oldPassWord, @Field("password") String password);

    /**
     * 获取用户数据
     * @param token
     * @param account
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/getUserInfo.shtml")
    Observable<UserBean> getUserInfo(@Query("token") String token, @Query("account") String account);


    /**
     * 用户的办件
     *
     * @param token
     * @param account
     * @param id
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/u/appInferFace/appCaseByUserId.shtml")
    Observable<CaseListBean> getCasesByUserId(@Query("token") String token, @Query("account") String account,
                                          @Query("id") int id);

    /**
     * 获取地区
     *
     * @param token
     * @param account
     * @param id
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/u/appInferFace/appRegoin.shtml")
    Observable<RegionBean> getRegion(@Query("token") String token, @Query("account") String account,
                            @Query("id") int id);

    /**
     * 获取案件类型
     *
     * @param token
     * @param account
     */
    @POST("http://api.example:27080/zhly/u/appConnector/u/appInferFace/appCallCate.shtml")
    Observable<CaseTypeBean> getCaseTypes(@Query("token") String token, @Query("account") String account);

    /**
     * 获取案件详情
     *
     * @param token
     * @param account
     * @param id
     */
    @POST("http://api.example:27080/zhly/u/appConnector/u/appInferFace/appCaseByCaseId.shtml")
    Observable<CaseListBean> getCaseById(@Query("token") String token, @Query("account") String account,
                                     @Query("id") int id);


    /**
     * 个人任务 获取任务列表
     *
     * @param url
     * @param token
     * @param account
     * @return
     */
    @POST
    Observable<TaskListBean> getTaskList(@Url String url, @Query("token") String token, @Query("account") String account);

    /**
     * 获取任务详情
     *
     * @param token
     * @param account
     * @param id
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/u/appInferFace/appPersonalFcaseById.shtml")
    Observable<CaseChildBean> getPersonalCaseById(@Query("token") String token,
                                         @Query("account") String account,
                                         @Query("id") int id);


    /**
     * 获取客服列表
     * @param token
     * @param account
     * @return
     */
    @POST("http://api.example:27080/zhly/u/appConnector/getCustomerServiceUser.shtml")
    Observable<IMUsersBean> getCustomerServiceUsers(@Query("token") String token, @Query("account") String account);
}
