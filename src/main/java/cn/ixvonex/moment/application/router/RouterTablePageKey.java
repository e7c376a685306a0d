/*
 * Holds the fully qualified class names of the app's activities as String constants, one per
 * screen, spanning the camera, function, user, home, message and setting packages. Fields of an
 * interface are implicitly public, static and final, so each key is a compile-time constant that
 * other code reads by static reference without any instance. Each field name equals the simple
 * class name at the end of its value. A value must match the real package and class name exactly,
 * because the compiler cannot check plain strings: moving or renaming an activity leaves its key
 * pointing at a class that no longer exists.
 */
package cn.ixvonex.moment.application.router;

/**
 * Declares only constant fields and no methods, so it carries no behaviour; nothing needs to
 * implement it to read the keys.
 */
public interface RouterTablePageKey {
    /**
     * 相机拍摄页面
     */
    String CameraActivity = "cn.ixvonex.moment.module.camera.CameraActivity";
    /**
     * 拍摄本地图片页面
     */
    String PhotoActivity = "cn.ixvonex.moment.module.function.activity.PhotoActivity";


    /**
     * Resolves under the user package while its neighbours resolve under camera, function and
     * home; placement in this list does not affect the string.
     */
    String LoginActivity = "cn.ixvonex.moment.module.user.LoginActivity";
    /**
     * 搜索城市列表
     */
    String SearchCityListActivity = "cn.ixvonex.moment.module.home.SearchCityListActivity";

    /**
     * 选择地理位置
     */
    String SelectLocationActivity = "cn.ixvonex.moment.module.function.activity.SelectLocationActivity";

    /**
     * 地图列表
     */
    String SelectLocationMapActivity = "cn.ixvonex.moment.module.function.activity.SelectLocationMapActivity";

    /**
     * 按地点滤菜单--->选择地点时的地图
     */
    String MapDynamicActivity = "cn.ixvonex.moment.module.home.MapDynamicActivity";

    /**
     * 主页
     */
    String MainActivity = "cn.ixvonex.moment.module.home.MainActivity";
    /**
     * 个人中心
     */
    String HomePageActivity = "cn.ixvonex.moment.module.user.HomePageActivity";
    /**
     * 邀请码
     */
    String InviteActivity = "cn.ixvonex.moment.module.user.InviteActivity";

    /**
     * 我的相册
     */
    String MyPhotosActivity = "cn.ixvonex.moment.module.user.MyPhotosActivity";

    /**
     * 打赏
     */
    String DaShangListActivity = "cn.ixvonex.moment.module.user.DaShangListActivity";

    /**
     * 打赏详情列表
     */
    String UserAwardActivity = "cn.ixvonex.moment.module.user.UserAwardActivity";

    /**
     * 我的钱包
     */
    String MyWalletActivity = "cn.ixvonex.moment.module.user.MyWalletActivity";

    /**
     * 用户充值
     */
    String UserWithdrawActivity = "cn.ixvonex.moment.module.user.UserWithdrawActivity";


    /**
     * 提现记录
     */
    String UserChargeActivity = "cn.ixvonex.moment.module.user.UserChargeActivity";


    /**
     * 我的积分
     */
    String UserIntegralListActivity = "cn.ixvonex.moment.module.user.UserIntegralListActivity";

    /**
     * 兴趣列表
     */
    String UserInterestListActivity = "cn.ixvonex.moment.module.user.UserInterestListActivity";

    /**
     * 地点列表
     */
    String UserLocationListActivity = "cn.ixvonex.moment.module.user.UserLocationListActivity";

    /**
     * 访客足迹列表
     */
    String UserFootprintActivity = "cn.ixvonex.moment.module.user.UserFootprintActivity";


    /**
     * 我的收藏
     */
    String UserCollectionActivity = "cn.ixvonex.moment.module.user.UserCollectionActivity";

    /**
     * Resolves under the user package like the follow and fan list keys around it; the string must
     * be edited if that class moves.
     */
    String UserDetailActivity = "cn.ixvonex.moment.module.user.UserDetailActivity";
    /**
     * 我的关注
     */
    String MyFollowUserListActivity = "cn.ixvonex.moment.module.user.MyFollowUserListActivity";
    /**
     * 我的粉丝
     */
    String MyFansListActivity = "cn.ixvonex.moment.module.user.MyFansListActivity";
    /**
     * 他人的关注
     */
    String OtherFollowListActivity = "cn.ixvonex.moment.module.user.OtherFollowListActivity";
    /**
     * 他人的粉丝
     */
    String OtherFansListActivity = "cn.ixvonex.moment.module.user.OtherFansListActivity";


    /**
     * 搜索用户列表
     */
    String SearchUserListActivity = "cn.ixvonex.moment.module.user.SearchUserListActivity";
    /**
     * 无上传Activity
     */
    String NoUploadActivity = "cn.ixvonex.moment.module.user.NoUploadActivity";

    /**
     * 动态列表
     */

    String DynamicListActivity = "cn.ixvonex.moment.module.home.DynamicListActivity";
    /**
     * 个人动态列表
     */
    String UserDynamicListActivity = "cn.ixvonex.moment.module.user.UserDynamicListActivity";

    /**
     * 故事详情
     */
    String StoryDetailActivity = "cn.ixvonex.moment.module.home.StoryDetailActivity";

    /**
     * 标签搜索
     */
    String TagListActivity = "cn.ixvonex.moment.module.home.TagListActivity";

    /**
     * 标签搜索结果详情
     */
    String HotLabelDynamicListActivity = "cn.ixvonex.moment.module.home.HotLabelDynamicListActivity";


    /**
     * 消息列表
     */
    String MessageListActivity = "cn.ixvonex.moment.module.message.MessageListActivity";

    /**
     * 消息界面
     */

    String MessageActivity = "cn.ixvonex.moment.module.message.MessageActivity";


    /**
     * Detail screens for dynamics resolve under home, while UserDynamicListActivity and
     * UserCommentDynamicListActivity resolve under user.
     */
    String DynamicDetailActivity = "cn.ixvonex.moment.module.home.DynamicDetailActivity";

    /**
     * Also resolves under the home package.
     */
    String FirstGuideActivity = "cn.ixvonex.moment.module.home.FirstGuideActivity";

    /**
     * Resolves under user even though it is listed among home keys; lookup depends only on the
     * string, not on where the field sits.
     */
    String UserCommentDynamicListActivity = "cn.ixvonex.moment.module.user.UserCommentDynamicListActivity";


    /**
     * Resolves under the home package rather than setting.
     */
    String WebActivity = "cn.ixvonex.moment.module.home.WebActivity";
    /**
     * 按地址搜索动态
     */
    String DynamicListSearchActivity = "cn.ixvonex.moment.module.home.DynamicListSearchActivity";

    /**
     * 按地址显示动态列表
     */
    String DynamicListNearbyActivity = "cn.ixvonex.moment.module.home.DynamicListNearbyActivity";

    //根据地址获得动态信息
    String DynamicListAddressActivity = "cn.ixvonex.moment.module.home.DynamicListAddressActivity";

    //地理位置地图显示动态列表时地图
    String MapDynamicListActivity = "cn.ixvonex.moment.module.home.MapDynamicListActivity";

    //地理位置地图显示动态列表时地图
    String MapDynamicPictureActivity = "cn.ixvonex.moment.module.home.MapDynamicPictureActivity";

    //根据地理位置显示动态列表
    String AddressDynamicListActivity = "cn.ixvonex.moment.module.user.AddressDynamicListActivity";

    //更多页面
    String MoreActivity = "cn.ixvonex.moment.module.home.MoreActivity";

    //用户协议
    String UserProtocolActivity = "cn.ixvonex.moment.module.setting.UserProtocolActivity";

    //关于
    String AboutActivity = "cn.ixvonex.moment.module.setting.AboutActivity";

    //设置
    String SettingsActivity = "cn.ixvonex.moment.module.setting.SettingsActivity";

    //反馈
    String FeedBackActivity = "cn.ixvonex.moment.module.setting.FeedBackActivity";
}
