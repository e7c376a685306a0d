/*
 * Collects app-wide constants in one static holder: login-type tags, external-storage paths,
 * permission request codes and permission groups, request and result codes, tag and story type
 * values, and numeric status codes for withdrawal, task and story outcomes. PATH_ROOT is computed
 * once, when the class is first initialised, by appending the app folder to the external storage
 * directory, and every other path is built on it by string concatenation. The permission groups
 * overlap: PERMISSIONS_VIDEO is PERMISSIONS_CAMERA plus RECORD_AUDIO, and PERMISSIONS_QR leaves
 * out WRITE_EXTERNAL_STORAGE. MATCH_MOBILE accepts 11-digit numbers such as 13812345678 (prefix
 * 138, then eight digits) but rejects 15412345678, because 4 is excluded after 15.
 */
package cn.ixvonex.moment.application.base;

import android.Manifest;
import android.os.Environment;

/**
 * Only static constants are declared here, so nothing needs an instance, and every value is fixed
 * for the life of the process.
 */
public class Contants {

    //微信
    public static final String TYPE_LAST_LOGIN_WX = "weixin";
    //sina
    public static final String TYPE_LAST_LOGIN_SINA = "weibo";
    //QQ
    public static final String TYPE_LAST_LOGIN_QQ = "qq";

    /**
     * 根节点路径
     */
    public static final String PATH_ROOT = Environment.getExternalStorageDirectory() + "/cn.ixvonex.moment/";
    /**
     * 视频缓存路径
     */
    public static final String PATH_VIDEO = PATH_ROOT + "video_cache/";
    /**
     * The file name is fixed, so anything written here replaces what was there before; on a device
     * whose storage is /storage/emulated/0 this resolves to
     * /storage/emulated/0/cn.ixvonex.moment/video_cache/temp.mp4.
     */
    public static final String PATH_VIDEO_TEMP = PATH_ROOT + "video_cache/temp.mp4";
    public static final String PATH_VIDEO_THUMBNAIL = PATH_ROOT + "video_cache/thumbnail.jpg";

    /**
     * 图片缓存路径
     */
    public static final String PATH_PICTURE = PATH_ROOT + "img_cache/";

    /**
     * 运行时权限请求code
     */
    public static final int REQUEST_PERMISSION_CODE = 30000;
    /**
     * Request codes run consecutively from 30000, one per permission kind, so a permission result
     * can be told apart by its code alone; a new kind needs a value not already used here.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 30001;
    public static final int REQUEST_PERMISSION_LOCATION = 30002;
    public static final int REQUEST_PERMISSION_SDCARD_READ = 30003;
    public static final int REQUEST_PERMISSION_SDCARD_WRITE = 30004;
    public static final int REQUEST_PERMISSION_AUDIO = 30005;

    /**
     * 运行时权限
     */
    /**
     * 拍摄照片和播放视频
     */
    public static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 拍摄视频
     */
    public static final String[] PERMISSIONS_VIDEO = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 二维码扫描
     */
    public static final String[] PERMISSIONS_QR = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };


    /**
     * 仅拍照
     */
    public static final int RESULT_CAMERA_ONLY = 100;
    /**
     * 裁剪后的图片路径回储在这里面
     */
    public static final int RESULT_CAMERA_CROP_PATH_RESULT = 301;

    /**
     * 框架正则
     */
    public static final String MATCH_MOBILE = "^((13[0-9])|(15[0-3,5-9])|(18[0-3,5-9])|(17[0-8])|(147))\\d{8}$";//手机验证


    /**
     * Value 1 differs from TYPE_NORMAL, TYPE_SINGLE and TYPE_USERMOOD (2 to 4) declared further
     * down.
     */
    public static final int TYPE_COMMENT = 1;

    /**
     * 荷包分类
     */
    public static final String TYPE_TAG_CUSTOMIZE = "CUSTOMIZE";
    /**
     * Both range attributes below begin with this exact text followed by _RANGEMETERTYPE_, and all
     * the tag values are case-sensitive strings.
     */
    public static final String TYPE_TAG_THEMATIC = "THEMATIC";

    /**
     * 荷包属性
     */
    //定距离
    public static final String TYPE_TAG_THEMATIC_RANGE_LOC = "THEMATIC_RANGEMETERTYPE_JL";
    //全时间
    public static final String TYPE_TAG_THEMATIC_RANGE_PUB = "THEMATIC_RANGEMETERTYPE_QSJ";

    /**
     * 普通圈
     */
    public static final int TYPE_NORMAL = 2;
    /**
     * 询问圈
     */
    public static final int TYPE_SINGLE = 3;
    /**
     * 定义各种圈
     */
    public static final int TYPE_USERMOOD = 4;


    /**
     * 扫码请求
     */
    public static final int REQUEST_QCODE = 10008;

    /**
     * 录音上传语音发圈
     */
    public static final int REQUEST_RECORD = 10000;

    /**
     * 首页更多
     */
    public static final int CODE_HOME_MORE_CITY_STORY = 2003;
    /**
     * The home "more" codes use 2003 to 2009 with no value repeated, but 2008 is declared further
     * down, so check the whole file before choosing a new code.
     */
    public static final int CODE_HOME_MORE_HOT_STORY = 2004;
    public static final int CODE_HOME_MORE_NEW_STORY = 2005;

    /**
     * 首页推荐更多
     */
    public static final int CODE_HOME_MORE_RECOMMEND_DYNAMIC = 2006;//发圈
    public static final int CODE_HOME_MORE_RECOMMEND_USER = 2007;//用过

    /**
     * 首页搜索更多
     */
    public static final int CODE_HOME_MORE_SEARCH_RESULT = 2009;


    /**
     * 首页我关注的动态
     */
    public static final int CODE_HOME_MORE_USER_FOCUS_DYNAMIC = 2008;//发圈和用过

    /**
     * 用户提现失败
     */
    //验证码输入错误
    public static final int USER_WITHDRAW_VERCODE_ERROR = 10002;
    //姓名或者手机号必填
    public static final int USER_WITHDRAW_NOT_EXIST = 10007;
    //余额不足
    public static final int USER_WITHDRAW_BALANCE_NOT_SUFFICIENT_FUNDS = 20019;
    //提现金额小于最小提现金额
    public static final int USER_WITHDRAW_BALANCE_LESS_MIN = 20021;

    /**
     * 用户提现必须要有微信信息和手机号
     */
    //暂未绑定微信
    public static final int USER_WITHDRAW_NOT_BINDING_WX = 20027;
    //暂未绑定手机
    public static final int USER_WITHDRAW_NOT_BINDING_PHONE = 20028;
    //绑定手机号码已被使用
    public static final int USER_WITHDRAW_PHONE_ALREADY_BINDING = 20029;

    /**
     * 任务相关
     */
    //此任务已参与成功
    public static final int TASK_HAS_BEEN_INVOLVED_IN = 20026;
    //此任务已经到期
    public static final int TASK_HAS_BEEN_DUE = 20030;
    //不能关闭别人的圈(总圈或普通圈)
    public static final int STORY_CLOSE_CODE_NOT_SELF = 20031;

    /**
     * 动态已经被删除
     */
    public static final int CODE_DYNAMIC_DELETED = 20018;

    /**
     * 选取图库图片
     */
    public static final int RESULT_CHOOSE_PICTURE_ALBUM = 888;


}
