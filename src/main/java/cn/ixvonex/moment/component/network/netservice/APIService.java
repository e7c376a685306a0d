/*
 * Declares the server's form-encoded HTTP endpoints as a Retrofit interface, each returning an
 * RxJava 1 Observable of a BaseResult envelope whose type argument names the expected payload.
 * Retrofit builds the implementation at runtime, and every path has no leading slash, so it
 * resolves against the base URL of whichever Retrofit instance creates it. No request is sent
 * until the Observable is subscribed, and each subscription sends its own request. Several methods
 * share one server path and differ only in the fields they post. queryDynamicList.nla, for
 * instance, backs three methods, so a change to one path can affect several callers.
 */
package cn.ixvonex.moment.component.network.netservice;

import cn.ixvonex.moment.component.network.netservice.model.AResult;
import cn.ixvonex.moment.component.network.netservice.model.Ablum;
import cn.ixvonex.moment.component.network.netservice.model.AliOSSToken;
import cn.ixvonex.moment.component.network.netservice.model.Award;
import cn.ixvonex.moment.component.network.netservice.model.BalanceDetails;
import cn.ixvonex.moment.component.network.netservice.model.Banner;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.Column;
import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicCommentReply;
import cn.ixvonex.moment.component.network.netservice.model.DynamicMapPicture;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.DynamicTag;
import cn.ixvonex.moment.component.network.netservice.model.HomeContent;
import cn.ixvonex.moment.component.network.netservice.model.HomePageDynamic;
import cn.ixvonex.moment.component.network.netservice.model.HotLabel;
import cn.ixvonex.moment.component.network.netservice.model.HotWord;
import cn.ixvonex.moment.component.network.netservice.model.InvitationListResult;
import cn.ixvonex.moment.component.network.netservice.model.InviteUser;
import cn.ixvonex.moment.component.network.netservice.model.MapTask;
import cn.ixvonex.moment.component.network.netservice.model.MyFocusAddress;
import cn.ixvonex.moment.component.network.netservice.model.MyFocusPerson;
import cn.ixvonex.moment.component.network.netservice.model.PayResult;
import cn.ixvonex.moment.component.network.netservice.model.PostedTask;
import cn.ixvonex.moment.component.network.netservice.model.Question;
import cn.ixvonex.moment.component.network.netservice.model.QuestionAnswer;
import cn.ixvonex.moment.component.network.netservice.model.QuestionAnswerReply;
import cn.ixvonex.moment.component.network.netservice.model.QuestionMap;
import cn.ixvonex.moment.component.network.netservice.model.RecommendUser;
import cn.ixvonex.moment.component.network.netservice.model.Reward;
import cn.ixvonex.moment.component.network.netservice.model.SearchResult;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.network.netservice.model.StoryDetails;
import cn.ixvonex.moment.component.network.netservice.model.Tag;
import cn.ixvonex.moment.component.network.netservice.model.TaskDetail;
import cn.ixvonex.moment.component.network.netservice.model.Topics;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.network.netservice.model.UserIntegral;
import cn.ixvonex.moment.component.network.netservice.model.UserInterest;
import cn.ixvonex.moment.component.network.netservice.model.UserItem;
import cn.ixvonex.moment.component.network.netservice.model.UserLocation;
import cn.ixvonex.moment.component.network.netservice.model.UserMessage;
import cn.ixvonex.moment.component.network.netservice.model.Version;
import cn.ixvonex.moment.component.network.netservice.model.WithdCondition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface APIService {

    //获取token
    @FormUrlEncoded
    @POST("timepic/ServerTokenController/getServerToken.nla")
    Observable<BaseResult<String>> accesstoken(@FieldMap Map<String, String> fields);

    //用户注册
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/regUserInfo.nla")
    Observable<BaseResult<User>> userRegister(@Field("telephone") String telephone, @Field("authcode") String authcode, @Field("password") String password);

    //用户登陆
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/dologin.nla")
    Observable<BaseResult<User>> login(@Field("loginname") String loginname, @Field("password") String password);

    /**
     * Logs in with an SMS code. It posts the same server_token and telephone fields that
     * sendLoginMessageCode sends to request the code. Nothing here ties the two calls together, so
     * the caller must pass the same telephone to both. The server_token is a plain String
     * argument, and accesstoken is the method here that returns a String token, but this interface
     * does not link them. If invitationcode is null, Retrofit omits it from the body, so a login
     * without an invitation sends three fields instead of four.
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/verificatioCodeLogin.nla")
    Observable<BaseResult<User>> verificatioCodeLogin(@Field("server_token") String server_token, @Field("telephone") String telephone, @Field("authcode") String authcode, @Field("invitationcode") String invitationcode);

    //发送登录短信验证码
    @FormUrlEncoded
    @POST("timepic/AppSendMessageController/sendLoginMessageCode.nla")
    Observable<BaseResult> sendLoginMessageCode(@Field("server_token") String server_token, @Field("telephone") String telephone);

    //发送用户认证短信验证码
    @FormUrlEncoded
    @POST("timepic/AppSendMessageController/sendUserAuthenticationMessageCode.nla")
    Observable<BaseResult> sendUserAuthenticationMessageCode(@Field("telephone") String telephone);

    //退出登陆
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/loginout.nla")
    Observable<BaseResult> loginout(@Field("server_token") String server_token, @Field("param") String param);

    //登陆发送短信验证码
    @FormUrlEncoded
    @POST("timepic/AppSendMessageController/regMessageCode.nla")
    Observable<BaseResult<String>> LoginVerifyCode(@Field("telephone") String telephone);

    //用户找回密码发送短信验证码
    @FormUrlEncoded
    @POST("timepic/AppSendMessageController/resetPasswordMessageCode.nla")
    Observable<BaseResult<String>> findPasswordVerifyCode(@Field("telephone") String telephone);

    //找回密码
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/findPassword.nla")
    Observable<BaseResult<String>> findMyPassword(@Field("telephone") String telephone, @Field("authcode") String authcode, @Field("password") String password);

    //第三方登录
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/otherLogin.nla")
    Observable<BaseResult<User>> thirdLogin(@Field("loginkey") String loginName, @Field("unionid") String unionid, @Field("type") String type, @Field("fullname") String fullname, @Field("headportrait") String headportrait);

    //查询第三方登录是否已注册
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/otherLogin.nla")
    Observable<BaseResult> thirdUserLogin(@Field("loginkey") String loginName, @Field("type") String type, @Field("fullname") String fullname, @Field("headportrait") String headportrait);

    //更新用户登录时间
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/updateUserLoginTime.nla")
    Observable<BaseResult<Map<String, String>>> updateUserLoginTime(@Field("userid") String userid);

    //修改用户信息
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/updateUserInfo.nla")
    Observable<BaseResult<User>> changeUserInfo(@FieldMap Map<String, String> fields);



    //发布动态
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/insertDynamic.nla")
    Observable<BaseResult<DynamicPicture>> submitDynamic(@Field("userid") String userid,
                                                         @Field("longitude") double longitude,
                                                         @Field("latitude") double latitude,
                                                         @Field("poiuid") String poiuid,
                                                         @Field("poiname") String poiname,
                                                         @Field("poiphone") String poiphone,
                                                         @Field("poipostcode") String poipostcode,
                                                         @Field("poiepoitype") int poiepoitype,
                                                         @Field("poiaddress") String poiaddress,
                                                         @Field("province") String province,
                                                         @Field("district") String district,
                                                         @Field("city") String city,
                                                         @Field("street") String street,
                                                         @Field("streetnum") String streetnum,
                                                         @Field("businesscircle") String businesscircle,
                                                         @Field("address") String address,
                                                         @Field("photo") String photo,
                                                         @Field("width") int width,
                                                         @Field("height") int height,
                                                         @Field("tagid") String tagid,
                                                         @Field("tagtype") String tagtype,
                                                         @Field("tagname") String tagname,
                                                         @Field("taskid") String taskid

    );

    //发布视频
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/insertDynamic.nla")
    Observable<BaseResult<DynamicPicture>> submitVideoDynamic(@Field("userid") String userid,
                                                              @Field("longitude") double longitude,
                                                              @Field("latitude") double latitude,
                                                              @Field("poiuid") String poiuid,
                                                              @Field("poiname") String poiname,
                                                              @Field("poiphone") String poiphone,
                                                              @Field("poipostcode") String poipostcode,
                                                              @Field("poiepoitype") int poiepoitype,
                                                              @Field("poiaddress") String poiaddress,
                                                              @Field("province") String province,
                                                              @Field("district") String district,
                                                              @Field("city") String city,
                                                              @Field("street") String street,
                                                              @Field("streetnum") String streetnum,
                                                              @Field("businesscircle") String businesscircle,
                                                              @Field("address") String address,
                                                              @Field("photo") String photo,
                                                              @Field("width") int width,
                                                              @Field("height") int height,
                                                              @Field("tagid") String tagid,
                                                              @Field("tagtype") String tagtype,
                                                              @Field("tagname") String tagname,
                                                              @Field("videourl") String videourl,
                                                              @Field("videosize") String videosize,
                                                              @Field("videoformat") String videoformat,
                                                              @Field("videotime") String videotime

    );

   //JPUSH----注册推送id
    @FormUrlEncoded
    @POST("timepic/AppSendJPushController/insertUserpash.nla")
    Observable<BaseResult> submitJpushRegisterId(@Field("registrationid") String registrationid, @Field("userid") String userid);

    //删除推送消息
    @FormUrlEncoded
    @POST("timepic/AppSendJPushController/updateRtpUserpashRecordState.nla")
    Observable<BaseResult> deleteRemotePushMessage(@Field("msgids") String msgids);



    //世界动态列表
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryWorldDynamicList(@Field("server_token") String server_token,
                                                                       @Field("longitude") double longitude,
                                                                       @Field("latitude") double latitude, @Field("distance") String distance,
                                                                       @Field("page") int page, @Field("rows") int rows,
                                                                       @Field("timestamp") String timestamp, @Field("userid") String userid);

    //城市动态列表
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryCityDynamicList(@Field("server_token") String server_token,
                                                                      @Field("longitude") double longitude,
                                                                      @Field("latitude") double latitude, @Field("distance") String distance,
                                                                      @Field("page") int page, @Field("rows") int rows,
                                                                      @Field("timestamp") String timestamp, @Field("userid") String userid);

    /**
     * ------------------------------我的-------------------------------
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryMyDynamicsAndAlbum.nla")
    Observable<BaseResult<List<HomePageDynamic>>> queryMyDynamicsAndAlbum(@Field("userid") String userid, @Field("page") int page,
                                                                               @Field("rows") int rows);

    /**
     * 我的页面中用户详细图片列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexController/queryUserDynamicByModularId.nla")
    Observable<BaseResult<StoryDetails>> queryUserDynamicByModularId(@Field("timestamp") String timestamp,
                                                                          @Field("page") int page,
                                                                          @Field("rows") int rows,
                                                                          @Field("dataParam") String dataParam);

    /**
     * 我的更多动态列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexController/queryCityModualMore.nla")
    Observable<BaseResult<List<Story>>> queryCityModualMore(
            @Field("dataParam") String dataParam,
            @Field("timestamp") String timestamp,
            @Field("page") int page,
            @Field("rows") int rows);

    /**
     * 查询我关注的用户的图片列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryConcernedDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryConcernedDynamicList(
            @Field("userid") String userid,
            @Field("timestamp") String timestamp,
            @Field("page") int page,
            @Field("rows") int rows);

    /**
     * 根据用户id获取所有图片列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryUserDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> userDynamicPictures(@Field("userid") String userid, @Field("uploadtime") String uploadtime,
                                                                          @Field("page") int page, @Field("rows") int rows);

    /**
     * 热门城市动态列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryHotUserDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryHotUserDynamicList(@Field("server_token") String server_token,
                                                                              @Field("longitude") double longitude,
                                                                              @Field("latitude") double latitude, @Field("distance") String distance,
                                                                              @Field("province") String province, @Field("city") String city,
                                                                              @Field("page") int page, @Field("rows") int rows,
                                                                              @Field("timestamp") String timestamp, @Field("userid") String userid);

    /**
     * 修改用户足迹类型
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/updateUserInfo.nla")
    Observable<BaseResult<User>> changeFootprintType(@Field("userid") String userid, @Field("footprinttype") int footprinttype);
    /**
     * 获取用户基本信息
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/getUserInfo.nla")
    Observable<BaseResult<User>> userInfo(@Field("userid") String userid, @Field("fansid") String fansid);

    /**
     * 绑定手机号码
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/userBindTel.nla")
    Observable<BaseResult> userBindTel(@Field("userid") String userid, @Field("telphone") String telphone, @Field("authcode") String authcode);

    /**
     * 获取用户积分列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserIntegralController/queryUserIntegralList.nla")
    Observable<BaseResult<List<UserIntegral>>> userIntegral(@Field("userid") String userid, @Field("page") int page, @Field("rows") int rows);

    /**
     * 我评论过的图片
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserCommentsController/getCommentsByUseridList.nla")
    Observable<BaseResult<List<DynamicPicture>>> userCommentDynamics(@Field("userid") String userid, @Field("page") int page, @Field("rows") int rows);

    /**
     * 我的足迹
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserPositionController/queryUserPositionList.nla")
    Observable<BaseResult<List<UserLocation>>> userAttentionLocations(@Field("userid") String userid, @Field("page") int page, @Field("rows") int rows);

    /**
     * 我关注的位置
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserPositionController/myConcernedPositionDynamic.nla")
    Observable<BaseResult<List<MyFocusAddress>>> myConcernedPositionDynamic(@Field("server_token") String servertoken,
                                                                                 @Field("page") int page,
                                                                                 @Field("rows") int rows,
                                                                                 @Field("userid") String userid);

    //用户兴趣列表
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInterestsController/queryUserInterestsList.nla")
    Observable<BaseResult<List<UserInterest>>> userInterests(@Field("userid") String userid, @Field("page") int page, @Field("rows") int rows);


    //兴趣标签列表
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInterestsController/V2/queryUserInterestsList.nla")
    Observable<BaseResult<List<UserInterest>>> queryUserInterestsListForV2(@Field("userid") String userid, @Field("page") int page, @Field("rows") int rows);


    /**
     * 我关注的人
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserFansController/myConcernedUserDynamic.nla")
    Observable<BaseResult<List<MyFocusPerson>>> myConcernedUserDynamic(@Field("server_token") String servertoken, @Field("page") int page, @Field("rows") int rows,
                                                                           @Field("userid") String userid);

    /**
     * 我的粉丝
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserFansController/queryFansList.nla")
    Observable<BaseResult<List<UserItem>>> userFansList(@Field("userid") String userid, @Field("page") int page, @Field("rows") int rows);

    //我关注的用户列表
    @FormUrlEncoded
    @POST("timepic/AppRtpUserFansController/queryFollowList.nla")
    Observable<BaseResult<List<UserItem>>> attentionUsers(@Field("userid") String userid, @Field("page") int page, @Field("rows") int rows);



    //删除兴趣
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInterestsController/removeUserInterest.nla")
    Observable<BaseResult> removeUserInterestsById(@Field("userid") String userid, @Field("id") String id);

    //按兴趣id删除兴趣
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInterestsController/removeUserInterest.nla")
    Observable<BaseResult> removeUserInterestsByInterestId(@Field("userid") String userid, @Field("interestid") String id);

    //意见反馈
    @FormUrlEncoded
    @POST("timepic/AppRtpFeedbackController/insertFeedback.nla")
    Observable<BaseResult> feedback(@Field("userid") String userid, @Field("content") String content);
/**-----------------------------附近--------------------------*/
    /**
     * 他人发布的问题
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/getAskList.nla")
    Observable<BaseResult<List<Question>>> userQuestion(@Field("userid") String userid, @Field("page") int page, @Field("rows") int rows);

    /**
     * 地图上的问题
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/queryUserAskMap.nla")
    Observable<BaseResult<List<QuestionMap>>> mapQuestion(@Field("latitude") double latitude, @Field("longitude") double longitude, @Field("kilometer") float kilometer,
                                                               @Field("userid") String userid, @Field("type") String type, @Field("groupname") String groupname);

    /**
     * 选定地址后,查询此地址的markers
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/queryAskListByAddress.nla")
    Observable<BaseResult<List<Question>>> mapQustionAnnotationDetail(@Field("sendid") String sendid, @Field("province") String province,
                                                                           @Field("city") String city, @Field("district") String district, @Field("street") String street,
                                                                           @Field("timestamp") String timestamp, @Field("page") int page, @Field("rows") int rows);


    /**
     * Posts a centre point and radius for the map view. kilometer is a double, so 2 is sent as
     * "2.0", whereas mapQuestion declares the same key as a float. This name is overloaded: the
     * method near the end of the interface, with parameters (String, String, String, int, int),
     * posts to queryConcernedDynamicList.nla instead. Java picks the target by argument types, so
     * this version is reached only with three doubles followed by three Strings. Changing a
     * parameter type could silently switch callers to the other endpoint.
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryDynamicMapList.nla")
    Observable<BaseResult<List<DynamicMapPicture>>> mapNearbyDynamicPicture(@Field("latitude") double latitude, @Field("longitude") double longitude,
                                                                                 @Field("kilometer") double kilometer, @Field("userid") String userid,
                                                                                 @Field("type") String type, @Field("groupname") String groupname);

    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryDynamicListByAddress.nla")
    Observable<BaseResult<List<DynamicPicture>>> mapDynamicAnnotationDetail(@FieldMap HashMap<String, Object> fields);

    /**
     * 附近动态列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> homeDynamicList(@Field("longitude") double longitude, @Field("latitude") double latitude,
                                                                      @Field("distance") String distance, @Field("province") String province, @Field("city") String city,
                                                                      @Field("page") int page, @Field("rows") int rows, @Field("timestamp") String timestamp, @Field("userid") String userid);

    /**
     * 附近动态搜索
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/searchDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> nearbyDynamicDSearch(@Field("userid") String userid,
                                                                      @Field("longitude") double longitude, @Field("latitude") double latitude,
                                                                      @Field("distance") String distance, @Field("keyword") String keyword,
                                                                      @Field("startdate") String startdate, @Field("enddate") String enddate,
                                                                      @Field("page") int page, @Field("rows") int rows);

    /**
     * 热词动态搜索
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/searchDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> hotWordDynamicDSearch(@Field("userid") String userid,
                                                                       @Field("longitude") double longitude, @Field("latitude") double latitude,
                                                                       @Field("distance") String distance, @Field("keyword") String keyword,
                                                                       @Field("page") int page, @Field("rows") int rows);

    /**
     * 我发布的任务列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTaskController/queryUserTaskMyReleasedList.nla")
    Observable<BaseResult<List<PostedTask>>> queryUserTaskMyReleasedList(@Field("server_token") String servertoken, @Field("userid") String userid, @Field("page") int page,
                                                                              @Field("rows") int rows);

    /**
     * 我领取的任务列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTaskController/queryUserTaskMyParticipatedList.nla")
    Observable<BaseResult<List<PostedTask>>> queryUserTaskMyParticipatedList(@Field("server_token") String servertoken, @Field("userid") String userid, @Field("page") int page,
                                                                                  @Field("rows") int rows);

    /**
     * 任务列表
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTaskController/queryNearbyUserTaskList.nla")
    Observable<BaseResult<AResult>> queryNearbyUserTaskList(@Field("server_token") String server_token, @Field("userid") String userid, @Field("longitude") String longitude,
                                                                 @Field("latitude") String latitude);

    /**
     * 任务详情
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTaskController/queryUserTaskBytaskId.nla")
    Observable<BaseResult<TaskDetail>> queryUserTaskBytaskId(@Field("server_token") String server_token, @Field("userid") String userid,
                                                             @Field("taskId") String taskId);

    /**
     * 任务图集列表
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppUserDynamicArController/queryUserDynamicAggregationList.nla")
    Observable<BaseResult<AResult>> queryUserDynamicAggregationList(@Field("server_token") String server_token, @Field("longitude") String longitude,
                                                                         @Field("latitude") String latitude);

    /**
     * 图集下的动态列表
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppUserDynamicArController/queryDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryARDynamicList(@Field("server_token") String server_token, @Field("userid") String userid,
                                                                    @Field("aggregationid") String aggregationid, @Field("timestamp") String timestamp,
                                                                    @Field("page") int page, @Field("rows") int rows);

    //首页问题列表
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/queryAskList.nla")
    Observable<BaseResult<List<Question>>> homeQuestion(@Field("longitude") double longitude, @Field("latitude") double latitude,
                                                             @Field("page") int page, @Field("rows") int rows, @Field("sendid") String sendid);

    //首页--绑定轮播
    @FormUrlEncoded
    @POST("timepic/AppRtpScreenAdvertisementController/queryList.nla")
    Observable<BaseResult<List<Banner>>> queryCarousel(@Field("server_token") String server_token);

    //栏目列表
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpColumnSettingController/queryColumnList.nla")
    Observable<BaseResult<List<Column>>> queryColumnList(@Field("server_token") String server_token);

    /**
     * 写问题回答
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAnswersController/insertAnswers.nla")
    Observable<BaseResult> writeQuestionAnswer(@Field("senduserid") String senduserid, @Field("askid") String askid, @Field("content") String content,
                                                    @Field("fullname") String fullname, @Field("createuserid") String createuserid);

    /**
     * 写带图片的问题回答
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAnswersController/insertAnswers.nla")
    Observable<BaseResult> writeQuestionAnswer(@Field("senduserid") String senduserid, @Field("askid") String askid, @Field("content") String content,
                                                    @Field("fullname") String fullname, @Field("createuserid") String createuserid,
                                                    @Field("photo") String photo, @Field("width") float width, @Field("height") float height);

    //问题评论回复
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAnswersController/insertReplyAnswers.nla")
    Observable<BaseResult<QuestionAnswerReply>> questionCommentReply(@Field("senduserid") String senduserid, @Field("fullname") String fullname, @Field("receiveid") String receiveid,
                                                                          @Field("content") String content, @Field("pid") String pid, @Field("askid") String askid);

    /**
     * 问题详情
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/getAskById.nla")
    Observable<BaseResult<Question>> questionDetail(@Field("askid") String askid, @Field("userid") String userid);

    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/getAskById.nla")
    Observable<BaseResult<Question>> questionDetail(@Field("askid") String askid);

    /**
     * 问题回复列表
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAnswersController/getAnswersList.nla")
    Observable<BaseResult<List<QuestionAnswer>>> questionAnswerList(@Field("askid") String askid, @Field("page") int page, @Field("rows") int rows);

    /**
     * 回复问题的回答
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAnswersController/insertReplyAnswers.nla")
    Observable<BaseResult<QuestionAnswerReply>> questionAnswerReply(@Field("senduserid") String senduserid, @Field("fullname") String fullname, @Field("receiveid") String receiveid,
                                                                          @Field("content") String content, @Field("pid") String pid, @Field("askid") String askid);

    //问题回复采纳
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAnswersController/updateAnswersAdoptById.nla")
    Observable<BaseResult> questionAdopt(@Field("id") String id);

    //删除问题
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/deleteAskById.nla")
    Observable<BaseResult> deleteQuestion(@Field("id") String id, @Field("userid") String userid);

    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAnswersController/removeAnswersAdoptById.nla")
    Observable<BaseResult> cancleQuestionAdopt(@Field("id") String id);

    /**
     * 热门标签
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpHotLabelController/queryhotLabelList.nla")
    Observable<BaseResult<List<HotLabel>>> queryhotLabelList(@Field("server_token") String server_token, @Field("page") int page, @Field("rows") int rows);

    //统计搜索热词
    @FormUrlEncoded
    @POST("timepic/AppRadisHotWordController/queryHotWordStatistics.nla")
    Observable<BaseResult<List<HotWord>>> DynamicHotWord(@Field("dummy") String dummy);

    /**
     * 用户参与的问题列表
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/queryUserJoinAskList.nla")
    Observable<BaseResult<List<Question>>> joinQuestion(@Field("userid") String userid, @Field("page") int page, @Field("rows") int rows);
    /**
     * 查询最新的提问
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/queryNewAskList.nla")
    Observable<BaseResult<List<Object>>> queryNewsQuestionCount(@Field("longitude") double longitude, @Field("latitude") double latitude,
                                                                     @Field("timestamp") String timestamp, @Field("page") int page, @Field("rows") int rows, @Field("userid") String userid);

    /**
     * 查询最新的提问
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/queryNewAskList.nla")
    Observable<BaseResult> queryNewsQustion(@Field("longitude") double longitude, @Field("latitude") double latitude,
                                                 @Field("timestamp") String timestamp, @Field("page") int page, @Field("rows") int rows);


    /**
     * 写提问
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAskController/insertAsk.nla")
    Observable<BaseResult> publishQuestion(@Field("userid") String userid, @Field("longitude") double longitude, @Field("latitude") double latitude,
                                                @Field("poiuid") String poiuid, @Field("poiname") String poiname, @Field("poiphone") String poiphone, @Field("poipostcode") String poipostcode,
                                                @Field("poiepoitype") int poiepoitype, @Field("poiaddress") String poiaddress, @Field("province") String province,
                                                @Field("district") String district, @Field("city") String city, @Field("street") String street, @Field("streetnum") String streetnum,
                                                @Field("businesscircle") String businesscircle, @Field("address") String address, @Field("questions") String questions,
                                                @Field("photo") String photo, @Field("width") String width, @Field("height") String height);

    //动态详情
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/getDynamicById.nla")
    Observable<BaseResult<DynamicPicture>> dynamicPictureDetail(@Field("dynamicid") String dynamicid, @Field("userid") String userid);

    //动态详情推荐动态列表
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/getRecommendDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> dynamicPictureRecommend(@Field("server_token") String server_token, @Field("dynamicid") String dynamicid,
                                                                              @Field("userid") String userid,
                                                                              @Field("address") String address, @Field("timestamp") String timestamp,
                                                                              @Field("page") int page, @Field("rows") int rows);


    /**
     * 动态详情标签列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTagsController/getTagsList.nla")
    Observable<BaseResult<List<DynamicTag>>> dynamicPictureTags(@Field("userid") String userid, @Field("dynamicid") String dynamicid, @Field("page") int page,
                                                                     @Field("rows") int rows);

    /**
     * 动态详情(点赞用户列表)
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserPraiseController/getPraiseList.nla")
    Observable<BaseResult<List<UserDetails>>> dynamicPraiseUsers(@Field("dynamicid") String dynamicid, @Field("page") int page, @Field("rows") int rows);



    //对动态信息的评论
    @FormUrlEncoded
    @POST("timepic/AppRtpUserCommentsController/insertComments.nla")
    Observable<BaseResult> dynamicComment(@Field("sendid") String sendid, @Field("dynamicid") String dynamicid,
                                               @Field("content") String content, @Field("createuserid") String createuserid, @Field("fullname") String fullname);

    //动态评论列表
    @FormUrlEncoded
    @POST("timepic/AppRtpUserCommentsController/getCommentsList.nla")
    Observable<BaseResult<List<DynamicComment>>> dynamicCommentList(@Field("dynamicid") String dynamicid, @Field("page") int page, @Field("rows") int rows);

    //回复
    @FormUrlEncoded
    @POST("timepic/AppRtpUserCommentsController/insertReplyComments.nla")
    Observable<BaseResult<DynamicCommentReply>> dynamicCommentReply(@Field("sendid") String sendid, @Field("fullname") String fullname, @Field("receiveid") String receiveid,
                                                                         @Field("content") String content, @Field("pid") String pid, @Field("dynamicid") String dynamicid
    );

    //删除评论
    @FormUrlEncoded
    @POST("timepic/AppRtpUserCommentsController/deleteCommentsById.nla")
    Observable<BaseResult> deleteCommentsById(@Field("server_token") String server_token, @Field("userid") String userid,
                                              @Field("commentid") String commentid);

    //对动态点赞
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserPraiseController/insertPraise.nla")
    Observable<BaseResult> dynamicPicturePraise(@Field("userid") String userid, @Field("fullname") String fullname, @Field("dynamicid")
            String dynamicid, @Field("createuserid") String createuserid);

    //对图片取消点赞
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserPraiseController/removePraiseByIds.nla")
    Observable<BaseResult> dynamicPictureCanclePraise(@Field("userid") String userid, @Field("dynamicid") String dynamicid);

    //动态详情-标签点赞
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTagsController/insertTagsExtend.nla")
    Observable<BaseResult> praiseDynamicTag(@Field("userid") String userid, @Field("tagid") String tagid);

    //标签创建
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTagsController/insertTags.nla")
    Observable<BaseResult> createDynamicTag(@Field("userid") String userid, @Field("dynamicid") String dynamicid,
                                                 @Field("content") String content, @Field("releaseUserId") String releaseUserId,
                                                 @Field("releaseUserFullname") String releaseUserFullname, @Field("userFullname") String userFullname);


    //取消标签点赞
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTagsController/deleteByTagId.nla")
    Observable<BaseResult> cancelDynamicTagPraise(@Field("userid") String userid, @Field("tagid") String tagid);


    //关注用户
    @FormUrlEncoded
    @POST("timepic/AppRtpUserFansController/interUserFans.nla")
    Observable<BaseResult> attentionUser(@Field("userid") String userid, @Field("fansid") String fansid, @Field("fansname") String fansname);


    //动态收藏
    @FormUrlEncoded
    @POST("timepic/AppRtpUserCollectionDynamicController/saveCollectionDynamic.nla")
    Observable<BaseResult> saveCollectionDynamic(@Field("server_token") String server_token, @Field("userid") String userid,
                                                      @Field("dynamicid") String dynamicid);

    //取消动态详情收藏
    @FormUrlEncoded
    @POST("timepic/AppRtpUserCollectionDynamicController/qxCollectionDynamic.nla")
    Observable<BaseResult> qxCollectionDynamic(@Field("server_token") String server_token, @Field("userid") String userid,
                                                    @Field("dynamicid") String dynamicid);

    //用户收藏的动态列表
    @FormUrlEncoded
    @POST("timepic/AppRtpUserCollectionDynamicController/queryUserCollectionDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryUserCollectionDynamicList(@Field("server_token") String server_token, @Field("userid") String userid,
                                                                                @Field("page") int page, @Field("rows") int rows);

    //保存动态的用户心情
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicExtendsController/saveUserMood.nla")
    Observable<BaseResult> saveUserMood(@Field("server_token") String server_token, @Field("dynamicid") String dynamicid,
                                             @Field("usermood") String usermood);


    //删除动态
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/delDynamicById.nla")
    Observable<BaseResult> deleteDynamicPicture(@Field("id") String id);

    //保存提现记录
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAccountController/saveRtpUserMoneyWithdRawals.nla")
    Observable<BaseResult> saveRtpUserMoneyWithdRawals(@Field("server_token") String server_token, @Field("userid") String userid,
                                                            @Field("fullname") String fullname, @Field("telphone") String telphone,
                                                            @Field("amount") String amount, @Field("presenttype") String presenttype,
                                                            @Field("targetname") String targetname, @Field("targetusername") String targetusername,
                                                            @Field("targetcardnumber") String targetcardnumber, @Field("description") String description);

    //微信提现
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAccountController/saveWxMoneyWithdRawals.nla")
    Observable<BaseResult> saveWxMoneyWithdRawals(@Field("userid") String userid, @Field("amount") String amount);


    //任务下的动态列表
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTaskController/queryUserDynamicListByTaskId.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryUserDynamicListByTaskId(@Field("server_token") String server_token,
                                                                                   @Field("taskid") String taskid,
                                                                                   @Field("timestamp") String timestamp, @Field("page") int page,
                                                                                   @Field("rows") int rows);

    /**
     * 获取动态打赏列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicRewardRecordController/queryDynamicRewardRecord.nla")
    Observable<BaseResult<List<Reward>>> queryDynamicRewardRecord(@Field("server_token") String server_token,
                                                                       @Field("dynamicid") String dynamicid,
                                                                       @Field("page") int page, @Field("rows") int rows);

    /**
     * 获取用户抽奖状态
     */
    @Deprecated
    @FormUrlEncoded
    @GET("timepic/AppAwardRotateController/awardRotate.nla")
    Observable<BaseResult> awardRotate(@Field("server_token") String server_token, @Field("userid") String userid);

    /**
     * 中奖分享
     */
    @FormUrlEncoded
    @POST("timepic/AppAwardRotateController/winningShare.nla")
    Observable<BaseResult> winningShare(@Field("rtpwinningid") String rtpwinningid);

    /**
     * 获取应用版本号
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpAppVersionController/getRtpAppVersionNumber.nla")
    Observable<BaseResult<Version>> getRtpAppVersionNumber(@Field("server_token") String server_token, @Field("platform") String platform);

    /**
     * 获取融云token
     */
    @Deprecated
    @FormUrlEncoded
    @POST("user/getToken.json")
    Observable<BaseResult> getRongYunToken(@Field("userId") String userId, @Field("name") String name, @Field("portraitUri") String portraitUri);

    //获取融云token
    @FormUrlEncoded
    @POST("timepic/AppHttpClientController/getToken.nla")
    Observable<BaseResult<String>> rongYunToken(@Field("userid") String userId, @Field("username") String name, @Field("portraituri") String portraitUri);



    //新闻页apiService
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexQueryController/queryModelByKeyWordMore.nla")
    Observable<BaseResult<SearchResult>> queryModelByKeyWordMore(@Field("userid") String userid,
                                                                      @Field("keyword") String keyword,
                                                                      @Field("keywordtype") String keywordtype,
                                                                      @Field("timestamp") String timestamp,
                                                                      @Field("page") int page, @Field("rows") int rows);

    /**
     * First-page keyword search. It sends only userid, keyword and timestamp, with no paging
     * fields, so the server decides how many results come back. queryModelByKeyWordMore posts to
     * the ...More.nla path, adds keywordtype, page and rows, and returns the same SearchResult
     * type. Callers paging past the first screen therefore switch methods instead of incrementing
     * a page here. Because both return BaseResult<SearchResult>, the same converter mapping must
     * fit both replies, and a change to SearchResult affects both calls.
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexQueryController/queryModelByKeyWord.nla")
    Observable<BaseResult<SearchResult>> queryModelByKeyWord(@Field("userid") String userid,
                                                                  @Field("keyword") String keyword,
                                                                  @Field("timestamp") String timestamp);
/**********************************频道**************************************************************************************************************/

    //新闻-----更多页
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexController/queryNewModularlistMore.nla")
    Observable<BaseResult<List<Story>>> queryNewModularlistMore(@Field("timestamp") String timestamp,
                                                                     @Field("page") int page,
                                                                     @Field("rows") int rows);

    /**
     * Pages through recommended users. It uses the same timestamp, page and rows fields as the
     * other ...More methods in this block and adds a dataParam string. dataParam is sent as one
     * opaque form value, and its internal layout is built by the caller, not here. Retrofit
     * percent-encodes it, so braces, quotes or ampersands inside it survive the form encoding.
     * With page 2 and rows 10, the body carries "page=2" and "rows=10" alongside the other fields.
     * Results arrive as a list of RecommendUser, and an empty list is still a successful
     * BaseResult.
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexController/queryRecommendUsersMore.nla")
    Observable<BaseResult<List<RecommendUser>>> queryRecommendUsersMore(@Field("dataParam") String dataParam,
                                                                             @Field("timestamp") String timestamp,
                                                                             @Field("page") int page,
                                                                             @Field("rows") int rows);

    /**
     * Paged hot-module list on the V2 path. It has the same three parameters as
     * queryNewModularlistMore, timestamp, page and rows, and the same List<Story> payload, but
     * posts to a different controller path. The two methods are not overloads because their names
     * differ, so swapping them cannot happen through overload resolution, only by calling the
     * wrong name. page and rows are ints here, while queryUserDynamicByTagsKeyWordV2 takes them as
     * Strings. A page of 3 is sent as "3" in both cases, so the wire form is the same.
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexController/V2/queryHotModularlistMore.nla")
    Observable<BaseResult<List<Story>>> queryHotModularlistMore(@Field("timestamp") String timestamp,
                                                                     @Field("page") int page,
                                                                     @Field("rows") int rows);

    /**
     * Overload of queryHotUserDynamicList. The earlier ten-argument version posts location and
     * token fields to AppRtpUserDynamicController. This one posts timestamp, page, rows and
     * dataParam to AppRtpIndexController. Java picks it only for the argument list (String, int,
     * int, String). A call with ten arguments reaches the other endpoint, so the two share a name
     * but not a server path or field set. Both declare List<DynamicPicture>, so the element type
     * must suit the replies of two different controllers.
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexController/queryHotUserDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryHotUserDynamicList(@Field("timestamp") String timestamp,
                                                                              @Field("page") int page,
                                                                              @Field("rows") int rows,
                                                                              @Field("dataParam") String dataParam);

    /**
     * Loads the home page data in one V2 request. The only field is dataParam, whose contents are
     * assembled by the caller and posted as one percent-encoded value. The reply is a single
     * HomeContent, not a list, so a missing home page appears as a null payload inside BaseResult
     * rather than an empty list. saveUserAlbum and the album invitation methods below follow the
     * same one-field dataParam shape, so callers build a string for each of them before calling.
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexController/V2/queryIndexData.nla")
    Observable<BaseResult<HomeContent>> queryIndexData(@Field("dataParam") String dataParam);

    /**
     * 按模块类型查看图片列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexController/queryUserDynamicByModularType.nla")
    Observable<BaseResult<StoryDetails>> queryUserDynamicByModularType(@Field("dataParam") String dataParam,
                                                                            @Field("timestamp") String timestamp,
                                                                            @Field("page") int page,
                                                                            @Field("rows") int rows);

    //根据标签或关键字查看图片列表
    @FormUrlEncoded
    @POST("timepic/AppRtpIndexQueryController/queryUserDynamicByTagsKeyWord.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryUserDynamicByTagsKeyWord(@Field("server_token") String server_token,
                                                                                    @Field("userid") String userid,
                                                                                    @Field("timestamp") String timestamp,
                                                                                    @Field("page") int page, @Field("rows") int rows,
                                                                                    @Field("keyword") String keyword);

    //根据标签或关键字查看图片列表
    @FormUrlEncoded
    @POST("timepic/AppRtpHotLabelController/V2/queryUserDynamicByTagsKeyWord.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryUserDynamicByTagsKeyWordV2(@Field("dynamicType") String dynamicType,
                                                                                 @Field("keyword") String keyword,
                                                                                 @Field("myuserid") String myuserid,
                                                                                 @Field("page") String page, @Field("rows") String rows,
                                                                                 @Field("server_token") String server_token,
                                                                                 @Field("userid") String userid);

    //按POI查询动态列表
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryDynamicListByAddress.nla")
    Observable<BaseResult<List<DynamicPicture>>> searchDynamicByPOI(@Field("userid") String userid,
                                                                         @Field("poiuid") String poiuid,
                                                                         @Field("timestamp") String timestamp,
                                                                         @Field("page") int page,
                                                                         @Field("rows") int rows);

    //---------标签模块------------------------------------------------------------------------------------------------------------------------

    //查询标签列表
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpCommonTagsController/queryCameraTagsList.nla")
    Observable<BaseResult<List<Tag>>> queryCameraTagsList(@Field("server_token") String server_token,
                                                               @Field("addressitude") String addressitude, @Field("userid") String userid);

    //查询标签列表
    @FormUrlEncoded
    @POST("timepic/AppRtpCommonTagsController/V2/queryCameraTagsList.nla")
    Observable<BaseResult<List<Tag>>> queryCameraTagsListForV2(@Field("addressitude") String addressitude, @Field("userid") String userid);




    /**
     * 搜索用户
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/searchUserList.nla")
    Observable<BaseResult<List<User>>> searchUser(@Field("searchname") String searchname, @Field("page") int page, @Field("rows") int rows);

    /**
     * 关注标签
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInterestsController/insertUserInterest.nla")
    Observable<BaseResult> userInterestsAdd(@Field("userid") String userid, @Field("interestid") String interestid, @Field("interestname") String
            interestname);


    /********************************************扫一扫********************************************/
    /**
     * 取得兴趣列表（用户兴趣点）
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpInterestsController/queryInterestsList.nla")
    Observable<BaseResult<List<UserInterest>>> remoteUserInterests(@Field("page") int page,
                                                                        @Field("rows") int rows);

    //点击扫描二维码登录网页
    @FormUrlEncoded
    @POST("timepic/AppRtpUserPresentLicenseController/LicenseUserWechat.nla")
    Observable<BaseResult> LicenseUserWechat(@Field("param") String param);

    //保存用户活动粉丝(参加了专题活动的用户)
    @FormUrlEncoded
    @POST("timepic/AppThematicFansController/saveActivityFans.nla")
    Observable<BaseResult<String>> saveActivityFans(@Field("activityid") String activityid, @Field("exec") String exec,
                                                         @Field("server_token") String server_token, @Field("userid") String userid);

    //查询新闻更多活动
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpThematicActivityController/queryRtpThematicActivityList.nla")
    Observable<BaseResult<List<Topics>>> queryRtpThematicActivityList(@Field("server_token") String server_token,
                                                                           @Field("longitude") double longitude, @Field("latitude") double latitude,
                                                                           @Field("distance") String distance, @Field("province") String province,
                                                                           @Field("city") String city,
                                                                           @Field("page") int page, @Field("rows") int rows, @Field("timestamp") String timestamp,
                                                                           @Field("userid") String userid);

    //新闻专题活动下的图片列表
    @FormUrlEncoded
    @POST("timepic/AppRtpThematicActivityController/queryDynamicThematicById.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryDynamicThematicById(@Field("server_token") String server_token,
                                                                               @Field("thematicid") String thematicid,
                                                                               @Field("page") int page, @Field("rows") int rows,
                                                                               @Field("timestamp") String timestamp,
                                                                               @Field("userid") String userid);

    //---------专题相册------------------------------------------------------------------------------------------------------------------------

    //保存用户相册
    @FormUrlEncoded
    @POST("timepic/AppThematicAlbumController/saveUserAlbum.nla")
    Observable<BaseResult<Ablum>> saveUserAlbum(@Field("dataParam") String dataParam);

    //用户的相册列表
    @FormUrlEncoded
    @POST("timepic/AppThematicAlbumController/queryAlbumByUserId.nla")
    Observable<BaseResult<List<Ablum>>> queryAlbumByUserId(@Field("dataParam") String dataParam, @Field("page") int page, @Field("rows") int rows);

    //相册中的图片列表
    @FormUrlEncoded
    @POST("timepic/AppThematicAlbumController/queryAlbumPicsById.nla")
    Observable<BaseResult<List<DynamicPicture>>> queryAlbumPicsById(@Field("dataParam") String dataParam, @Field("page") int page, @Field("rows") int rows);

    //关闭相册图片
    @FormUrlEncoded
    @POST("timepic/AppThematicAlbumController/colseAlbumPicsById.nla")
    Observable<BaseResult> colseAlbumPicsById(@Field("dataParam") String dataParam);

    //保存相册邀请用户
    @FormUrlEncoded
    @POST("timepic/AppThematicAlbumController/saveAlbumInvitationUser.nla")
    Observable<BaseResult> saveAlbumInvitationUser(@Field("dataParam") String dataParam);

    //邀请审核
    @FormUrlEncoded
    @POST("timepic/AppThematicAlbumController/invitationtoreview.nla")
    Observable<BaseResult<InvitationListResult>> invitationtoreview(@Field("dataParam") String dataParam);

    //邀请审核列表
    @FormUrlEncoded
    @POST("timepic/AppThematicAlbumController/invitationtoreviewlist.nla")
    Observable<BaseResult<InvitationListResult>> invitationtoreviewlist(@Field("dataParam") String dataParam);

    //处理邀请
    @FormUrlEncoded
    @POST("timepic/AppThematicAlbumController/invitationtoreprocessing.nla")
    Observable<BaseResult> invitationtoreprocessing(@Field("dataParam") String dataParam);




    /**
     * 体验图集--任务列表
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTaskController/queryUserTaskMapList.nla")
    Observable<BaseResult<List<MapTask>>> queryUserTaskMapList(@Field("server_token") String server_token,
                                                                    @Field("latitude") double latitude,
                                                                    @Field("longitude") double longitude,
                                                                    @Field("kilometer") String kilometer,
                                                                    @Field("type") String type, @Field("groupname") String groupname);

    /**
     * 体验图集--任务详情
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTaskController/queryUserTaskMapDetailsList.nla")
    Observable<BaseResult<List<PostedTask>>> queryUserTaskMapDetailsList(@Field("server_token") String server_token,
                                                                              @Field("userid") String userid,
                                                                              @Field("type") String type,
                                                                              @Field("typevalue") String typevalue, @Field("page") int page,
                                                                              @Field("rows") int rows);

    /**对人取消关注
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserFansController/cancelUserFans.nla")
    Observable<BaseResult> cancelAttentionUser(@Field("userid") String userid, @Field("fansid") String fansid);

    //关注位置
    @FormUrlEncoded
    @POST("timepic/AppRtpUserPositionController/interUserPosition.nla")
    Observable<BaseResult> attentionDynamicLocation(@Field("userid") String userid, @Field("longitude") double longitude,
                                                         @Field("latitude") double latitude,
                                                         @Field("poiuid") String poiuid, @Field("poiname") String poiname,
                                                         @Field("poiphone") String poiphone, @Field("poipostcode") String poipostcode,
                                                         @Field("poiepoitype") String poiepoitype, @Field("poiaddress") String poiaddress,
                                                         @Field("province") String province, @Field("city") String city,
                                                         @Field("district") String district,
                                                         @Field("street") String street, @Field("streetnum") String streetnum,
                                                         @Field("address") String address, @Field("businesscircle") String businesscircle);


    //推荐@用户
    @FormUrlEncoded
    @POST("timepic/AppRtpUserFansController/queryFansFollowList.nla")
    Observable<BaseResult<List<InviteUser>>> queryFansFollowList(@Field("userid") String userid,
                                                                      @Field("page") int page, @Field("rows") int rows);

    //取消位置关注
    @FormUrlEncoded
    @POST("timepic/AppRtpUserPositionController/deleteUserPosition.nla")
    Observable<BaseResult> cancleAttentionDynamicLocation(@Field("userid") String userid, @Field("poiname") String poiname);

    /**
     * 任务-发布任务
     */
    @Deprecated
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTaskController/insertUserTask.nla")
    Observable<BaseResult> insertUserTask(@Field("server_token") String server_token,
                                               @Field("userid") String userid,
                                               @Field("tasklabel") String tasklabel,
                                               @Field("taskdays") String taskdays,
                                               @Field("distributiontype") String distributiontype,
                                               @Field("tasktotal") String tasktotal,
                                               @Field("dailyamount") String dailyamount,
                                               @Field("dailyneednum") String dailyneednum,
                                               @Field("taskcontent") String taskcontent,
                                               @Field("longitude") String longitude,
                                               @Field("latitude") String latitude,
                                               @Field("province") String province,
                                               @Field("city") String city,
                                               @Field("district") String district,
                                               @Field("street") String street,
                                               @Field("address") String address,
                                               @Field("altitude") String altitude,
                                               @Field("picList") String picList);

    //删除任务
    @FormUrlEncoded
    @POST("timepic/AppRtpUserTaskController/deleteUserTaskById.nla")
    Observable<BaseResult> deleteUserTaskById(@Field("server_token") String server_token,
                                                 @Field("userid") String userid,
                                                 @Field("taskid") String taskid);

    /*----------------------***保存用户打赏信息***----------------------*/
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicRewardRecordController/userDynamicRewardRecord.nla")
    Observable<BaseResult> userDynamicRewardRecord(@Field("server_token") String server_token,
                                                        @Field("userid") String userid,
                                                        @Field("fullname") String fullname,
                                                        @Field("coveruserid") String coveruserid,
                                                        @Field("dynamicid") String dynamicid,
                                                        @Field("amount") String amount);


    /*----------------------***阿里充值，IOS充值，微信充值***----------------------*/
    /**
     * 阿里充值
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserPresentLicenseController/getAliPaySign.nla")
    Observable<BaseResult> getAliPaySign(@Field("server_token") String server_token,
                                              @Field("userid") String userid);


    /**
     * 账户充值
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAccountController/accountRecharge.nla")
    Observable<BaseResult<PayResult>> accountRecharge(@Field("server_token") String server_token,
                                                           @Field("userid") String userid,
                                                           @Field("amount") String amount,
                                                           @Field("channel") String channel);


    /**
     * ----------------------***查询用户提现限制***----------------------
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserAccountController/getUserWithdRawalsStandard.nla")
    Observable<BaseResult<WithdCondition>> getUserWithdRawalsStandard(@Field("userid") String userid);


    /**
     * ----------------------***查询用户的余额详情***----------------------
     */

    @FormUrlEncoded
    @POST("timepic/AppRtpUserAccountController/queryRtpUserMoneyDetailsList.nla")
    Observable<BaseResult<List<BalanceDetails>>> queryRtpUserMoneyDetailsList(
            @Field("server_token") String server_token,
            @Field("userid") String userid,
            @Field("page") int page,
            @Field("rows") int rows);


    /**
     * 更改用户的地理位置等信息
     */
    @FormUrlEncoded
    @POST("timepic/AppRtpUserInfoController/updateUserLocationInfo.nla")
    Observable<BaseResult> updateUserLocationInfo(@Field("server_token") String server_token,
                                                       @Field("userid") String userid,
                                                       @Field("longitude") double longitude,
                                                       @Field("latitude") double latitude,
                                                       @Field("province") String province,
                                                       @Field("city") String city,
                                                       @Field("district") String district,
                                                       @Field("street") String street,
                                                       @Field("address") String address);

    /**
     * 查询推送消息列表
     */
    @FormUrlEncoded
    @POST("timepic/AppSendJPushController/queryRtpUserpashRecordList.nla")
    Observable<BaseResult<List<UserMessage>>> userRemotePushMessage(@Field("userid") String userid, @Field("type") String type,
                                                                        @Field("page") int page, @Field("rows") int rows);

    /**
     * 获取用户抽奖记录
     */
    @FormUrlEncoded
    @POST("timepic/AppAwardRotateController/getUserLottery.nla")
    Observable<BaseResult<List<Award>>> getUserLottery(@Field("server_token") String server_token, @Field("userid") String userid,
                                                            @Field("page") int page, @Field("rows") int rows);

    //关注的动态列表
    @FormUrlEncoded
    @POST("timepic/AppRtpUserDynamicController/queryConcernedDynamicList.nla")
    Observable<BaseResult<List<DynamicPicture>>> mapNearbyDynamicPicture(@Field("userid") String userid,
                                                                              @Field("param") String param,
                                                                              @Field("timestamp") String timestamp,
                                                                              @Field("page") int page, @Field("rows") int rows);

    //获取AliOSSToken
    @FormUrlEncoded
    @POST("timepic/ALiTokenController/getAliOOSServerToken.nla")
    Observable<BaseResult<AliOSSToken>> authAliOSSToken(@Field("dummy") String dummy);
}
