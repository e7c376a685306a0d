/*
 * Runs the login screen. Users sign in either with a mobile number and SMS code, or through QQ,
 * WeChat or Weibo authorization, and the last third-party method is remembered so a one-tap panel
 * can offer it again. Phone login first requests a code, which starts a 60-second countdown on the
 * send button, then posts the number, the code and an optional invitation code. Third-party login
 * runs in stages: authorization, then a profile fetch, then the server's third-party login, and
 * new accounts also get their avatar uploaded. Each successful path stores the user in
 * UserSession, registers the push registration ID, and ends in the overridden finish, which routes
 * onward and broadcasts a login event. While the soft keyboard is open, a keyboard listener moves
 * the hint and the form container.
 */
package cn.ixvonex.moment.module.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.AliOSSToken;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.network.rxretrofit.HTTPSubscriber;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.FileDownLoader;
import cn.ixvonex.moment.component.utils.ImageUtils;
import cn.ixvonex.moment.component.utils.KeyboardUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.OSSManager;
import cn.ixvonex.moment.config.RongManager;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.util.ImageLoaderManager;
import cn.ixvonex.moment.umeng.UmengManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The activity is its own click listener and also the listener for the first, authorization stage
 * of third-party login; GetUserInfoListener handles the second stage.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, UMAuthListener {
    private View header;
    private TextView last_login_username;
    private CircleImageView last_login_avatar;
    private ImageView last_login_image;
    private RelativeLayout last_login_container;
    private RelativeLayout last_login_info_container;
    private IconFontTextView last_login_more;
    private TextView title;
    private IconFontTextView back;
    private EditText invitation_code;
    private LinearLayout mainContainer;

    /**
     * 解析：{editTextPhone}表示手机号输入框；
     * {@link #editTextVcode}表示密码或验证码输入框
     */
    private EditText editTextPhone, editTextVcode;
    private Button get_vcode;

    /**
     * Written inside the avatar upload chain and read later in its onNext, where it is sent to the
     * server as the new headportrait value.
     */
    private String objectKey;

    /**
     * Each successful code request creates and starts a new timer, which replaces this reference;
     * onDestroy cancels whichever timer is current.
     */
    private CustomCountDownTimer mCustomCountDownTimer;

    /**
     * Window coordinates of the code input, index 0 for x and 1 for y, captured before the
     * keyboard opens. The keyboard listener compares later positions against index 1.
     */
    private int[] locPassword = new int[2];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes happen after layout, so the position read here is real and not still zero.
        // It serves as the baseline for how far the input moves when the keyboard appears.
        editTextVcode.getLocationInWindow(locPassword);
    }

    /**
     * Binds every view field; initData and initEvent dereference these fields, so this must run
     * first.
     */
    private void initView() {
        title = $(R.id.title);

        back = $(R.id.back);

        header = $(R.id.header);

        last_login_username = $(R.id.last_login_username);

        last_login_container = $(R.id.last_login_container);

        last_login_info_container = $(R.id.last_login_info_container);

        last_login_avatar = $(R.id.last_login_avatar);

        last_login_image = $(R.id.last_login_image);

        last_login_more = $(R.id.last_login_more);

        invitation_code = $(R.id.invitation_code);

        editTextPhone = $(R.id.login_username);
        editTextVcode = $(R.id.login_password);
        mainContainer = $(R.id.container);

        get_vcode = $(R.id.get_vcode);

    }

    private void initData() {
        title.setText("登录");
    }

    /**
     * Wires clicks for all interactive views to onClick and installs the keyboard listener that
     * repositions the hint.
     */
    private void initEvent() {

        back.setOnClickListener(this);

        get_vcode.setOnClickListener(this);

        invitation_code.setOnClickListener(this);

        last_login_more.setOnClickListener(this);

        last_login_info_container.setOnClickListener(this);

        $(R.id.login_weibo).setOnClickListener(this);

        $(R.id.login_qq).setOnClickListener(this);

        $(R.id.login_wx).setOnClickListener(this);

        $(R.id.login_btn).setOnClickListener(this);

        final TextView hint = $(R.id.login_hint);

        KeyboardUtils.listenKeyboard(this, new KeyboardUtils.KeyboardChangeListener() {
            // Tracks whether the hint is at its resting place, so repeated keyboard-open callbacks
            // shift the layout once and a close only undoes an earlier shift.
            boolean hintOnBottom = true;

            @Override
            public void onKeyBoardChange(int height, boolean open) {
                RelativeLayout.LayoutParams layoutParams
                        = (RelativeLayout.LayoutParams) hint.getLayoutParams();
                // A hint that has no layout params yet gets default full-width params, so the
                // margin arithmetic below always has an object to work on.
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                final RelativeLayout.LayoutParams finalLayoutParams = layoutParams;
                // The layout shifts only on the first open, and only while the current bottom
                // margin is smaller than the keyboard height. For example, a margin of 0 with a
                // keyboard of 800 px qualifies.
                if (hintOnBottom && open && layoutParams.bottomMargin < height) {
                    // The 100 ms delay lets the window finish resizing for the keyboard before the
                    // input's new position is measured.
                    editTextVcode.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintOnBottom = false;
                            /**
                             * 输入框可能出现了位置调整，故再次获取其位置
                             */
                            int[] loc = new int[2];
                            editTextVcode.getLocationInWindow(loc);
                            /*
                            bottomMargin==键盘高度-输入框在键盘出现前后的位置差，取正
                            */
                            finalLayoutParams.bottomMargin = height - Math.abs(locPassword[1] - loc[1]) - 2;
                            // Worked example: keyboard height 800, input moved from y 1200 to y
                            // 900, so the difference is 300 and bottomMargin becomes 800 - 300 - 2
                            // = 498 px, which places the hint just above the keyboard.
                            hint.setLayoutParams(finalLayoutParams);

                            /**
                             * 将提示及登录按钮部分向上级登录/注册部分覆盖
                             */
                            FrameLayout.LayoutParams containerParams =
                                    (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
                            // The negative top margin equals the hint height plus the button
                            // container height, which pulls the form upward by exactly that much.
                            containerParams.topMargin = -1 * (
                                    getResources().getDimensionPixelSize(R.dimen.login_bottom_hint_height) +
                                            getResources().getDimensionPixelSize(R.dimen.login_btn_container_height));
                            mainContainer.setLayoutParams(containerParams);
                        }
                    }, 100);

                } else if (!hintOnBottom && !open && layoutParams.bottomMargin > 0) {
                    // Closing the keyboard undoes the shift only if one happened, meaning
                    // hintOnBottom is false and the margin is still positive. The hint is then
                    // reset and hidden.
                    hintOnBottom = true;
                    layoutParams.bottomMargin = 0;
                    hint.setLayoutParams(layoutParams);
                    hint.setVisibility(View.GONE);

                    /**
                     * 容器布局的位置也要重置
                     */
                    FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
                    // The container goes back to its unshifted position at the same time as the
                    // hint.
                    containerParams.topMargin = 0;
                    mainContainer.setLayoutParams(containerParams);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The panel is refreshed every time the screen becomes visible, so it reflects whatever
        // LocalConfig holds at that moment.
        getLastUser();
    }

    /**
     * Swaps the header for the last-login panel only when both a type and a user come back. The
     * type is kept in type_last_login, which a tap on the panel later uses to pick the platform.
     */
    public void getLastUser() {
        LocalConfig.getLastUser(new LocalConfig.onGetLastUserCallback() {

            @Override
            public void onGet(User user, String type) {
                LogUtils.e("上一次登录方式：type:" + type + "---user:" + user);
                // The type is stored even when the user is null. The panel stays hidden in that
                // case, so it cannot be tapped.
                type_last_login = type;
                if (!TextUtils.isEmpty(type_last_login) && user != null) {
                    last_login_container.setVisibility(View.VISIBLE);
                    header.setVisibility(View.GONE);

                    UserDetails userDetails = user.getUserDetails();
                    // Without details the name and avatar keep their layout defaults, but the
                    // platform icon below is still set.
                    if (userDetails != null) {
                        last_login_username.setText(userDetails.getFullname());//用户昵称
                        Glide.with(LoginActivity.this).load(WebConfig.getAvatarUrl(userDetails.getHeadportrait())).crossFade().into(last_login_avatar);//用户头像
                    }
                    RequestManager requestManager = Glide.with(LoginActivity.this);
                    // Only "weibo", "qq" and "weixin" load an icon; any other type leaves the
                    // image unchanged.
                    switch (type) {

                        case "weibo":
                            requestManager.load(R.drawable.login_sina).into(last_login_image);
                            break;
                        case "qq":
                            requestManager.load(R.drawable.login_qq).into(last_login_image);
                            break;
                        case "weixin":
                            requestManager.load(R.drawable.login_wx).into(last_login_image);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.login_qq:
                // The loading dialog stays up through authorization and server login. It is
                // dismissed in the error and cancel callbacks or when the server login finishes.
                showLoading("正在登录");
                UmengManager.loginQQ(getActivity(), this);
                break;
            case R.id.login_wx:
                showLoading("正在登录");
                UmengManager.loginWx(getActivity(), this);
                break;
            case R.id.login_weibo:
                showLoading("正在登录");
                UmengManager.loginWeibo(getActivity(), this);
                break;
            //手机号登录，获取验证码
            case R.id.get_vcode:
                getVcode();
                break;
            case R.id.invitation_code:
                // The invitation field becomes focusable only once tapped, so it does not take
                // focus when the page opens.
                invitation_code.setFocusable(true);
                invitation_code.setFocusableInTouchMode(true);
                invitation_code.requestFocus();
                break;
            //登录按钮
            case R.id.login_btn:
                login();
                break;
            case R.id.last_login_info_container://点击上次登录信息
                showLoading("正在登录");
                // The platform matches the stored type_last_login; these are the same strings that
                // LocalConfig.setLastUser saves after a third-party login.
                if ("qq".equals(type_last_login)) {
                    UmengManager.loginQQ(getActivity(), this);
                }
                if ("weixin".equals(type_last_login)) {
                    UmengManager.loginWx(getActivity(), this);
                }
                if ("weibo".equals(type_last_login)) {
                    UmengManager.loginWeibo(getActivity(), this);
                }
                break;
            case R.id.last_login_more:
                // Hides the last-login panel and shows the header again.
                last_login_container.setVisibility(View.GONE);
                header.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 手机号登录，获取验证码
     */
    private void getVcode() {
        // Trimming first means input made only of spaces counts as empty.
        String username = editTextPhone.getText().toString().trim();
        //1、非空判断，手机号为空
        if (TextUtils.isEmpty(username)) {
            toast("手机号不能为空");
            return;
        }
        //2、正则判断，检测正确性
        String regex = "^((13[0-9])|(15[0-35-9])|(18[0-35-9])|(17[0-8])|(147))\\d{8}$";
        // The pattern needs exactly 11 digits: one of the listed three-digit prefixes followed by
        // 8 more digits. For example, "13812345678" matches and "12012345678" does not.
        if (!username.matches(regex)) {
            toast("手机号不正确");
            return;
        } else {
            API.get(this).sendLoginMessageCode(LocalConfig.getToken(), username).subscribe(new Callback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    toast("发送成功");
                    // The 60-second countdown, ticking every second, starts only after the server
                    // confirms the send. A failed send leaves the button's state as it was.
                    mCustomCountDownTimer = new CustomCountDownTimer(60 * 1000, 1000);
                    mCustomCountDownTimer.start();
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    toast("发送失败");
                }
            });

        }

    }

    /**
     * An inner, non-static class so it can update the send button of this activity.
     */
    class CustomCountDownTimer extends CountDownTimer {

        CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_vcode.setText("获取验证码");
            get_vcode.setEnabled(false);//倒计时内不可重新发送
            get_vcode.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {//计时结束
            get_vcode.setText("获取验证码");
            get_vcode.setEnabled(true);
        }
    }

    /**
     * 手机号验证码登录
     */
    private void login() {
        // Checks run in order (mobile, code, invitation code), and the first failure shows a toast
        // and stops before any request is sent.
        String mobile = editTextPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            toast("手机号不能为空");
            return;
        } else {

            /*判断验证码*/
            String vcode = editTextVcode.getText().toString();

            if (TextUtils.isEmpty(vcode)) {
                editTextVcode.requestFocus();
                toast("请输入验证码");
                return;
            }

            String invitationcode = invitation_code.getText().toString().trim();
            // The invitation code is optional: an empty value passes, and any other value must be
            // exactly 6 characters, so "12345" is rejected.
            if (!TextUtils.isEmpty(invitationcode) && invitationcode.length() != 6) {
                toast("邀请码位数不正确");
                return;
            } else {
                API.get(LoginActivity.this).verificatioCodeLogin(LocalConfig.getToken(), mobile, vcode, invitationcode).subscribe(new Callback<BaseResult<User>>() {
                    @Override
                    public void onSuccess(BaseResult<User> baseResult) {
                        toast("登录成功");
                        User user = baseResult.getResult();
                        // The push registration uses the user ID from the server result. This path
                        // does not call LocalConfig.setLastUser, so the last-login panel only ever
                        // shows a third-party method.
                        submitJpushRegisterId(user.getUserDetails().getUserid());
                        UserSession.login(user);
                        //1、登录融云
                        RongManager.getManager().connect(true);
                        //2、关闭登录页面
                        finish();
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        // A failed login shows the server's message; the page stays for another try.
                        toast(message);
                    }
                });
            }

        }

    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(final SHARE_MEDIA platform, int i, Map<String, String> map) {
        // Authorization alone is not enough; a second request fetches the profile, and
        // GetUserInfoListener takes it from there to the server login.
        toast("授权成功");
        LogUtils.e("授权成功:" + map.keySet());
        UmengManager.getUserInfo(getActivity(), platform, new GetUserInfoListener(map));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        dismissLoading();
        // The page stays open after a failure or a cancel, so the user can try another method.
        Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        dismissLoading();
        Toast.makeText(getActivity(), "取消登录", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the profile-fetch stage. It maps each platform's field names to the values the
     * server login expects.
     */
    private class GetUserInfoListener implements UMAuthListener {
        Map<String, String> data;

        GetUserInfoListener(Map<String, String> data) {
            this.data = data;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            String loginkey = null, userNameStr = null, avatarStr = null, unionid = null, last_login_type = null;
            // The type sent to the server comes from UmengManager, while last_login_type is the
            // local string that the last-login panel recognises.
            String type = UmengManager.getType(share_media);

            // Each platform uses different keys; Weibo, for example, uses "name" and "idstr".
            // unionid is filled only for WeChat. For any other platform every value stays null,
            // and they are sent that way.
            if (SHARE_MEDIA.QQ.equals(share_media)) {
                userNameStr = map.get("screen_name");
                avatarStr = map.get("profile_image_url");
                loginkey = map.get("openid");
                last_login_type = "qq";

            } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                userNameStr = map.get("screen_name");
                avatarStr = map.get("profile_image_url");
                loginkey = map.get("openid");
                unionid = map.get("openid");
                last_login_type = "weixin";

            } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                LogUtils.e("新浪微博登录信息" + map.keySet());
                userNameStr = map.get("name");
                avatarStr = map.get("profile_image_url");
                loginkey = map.get("idstr");
                last_login_type = "weibo";
            }
            LogUtils.d("第三方登录信息：" + map.keySet());
            thirdLogin(loginkey, unionid, last_login_type, type, userNameStr, avatarStr);
        }


        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Logs the error and removes the dialog; the page stays open.
            LogUtils.e("登陆错误码：" + i);
            LogUtils.e(throwable.getMessage());
            throwable.printStackTrace();
            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissLoading();

        }
    }

    /**
     * 第三方登录
     */
    private void thirdLogin(String loginkey, String unionid, final String last_login_type,
                            String type, String username, String userheader) {
        // Sends the platform ID and profile to the server. On success the session and last-login
        // type are stored, and a new account gets its avatar uploaded. In every outcome the dialog
        // is removed and the page closes.
        API.get(getActivity()).thirdLogin(loginkey, unionid, type, username, userheader).subscribe(new Callback<BaseResult<User>>() {
                    @Override
                    protected boolean isCodeSuccess(BaseResult baseResult) {
                        int code = baseResult.getStatecode();
                        LogUtils.e("登陆返回码：" + code);
                        // State codes 1 and 20002 both count as success, so either one reaches
                        // onSuccess.
                        return 1 == code || 20002 == code;
                    }

                    @Override
                    public void onSuccess(BaseResult<User> baseResult) {
                        try {
                            User user = baseResult.getResult();
                            UserSession.login(user);
                            // Saving the type here is what lets getLastUser offer this platform on
                            // the next visit.
                            LocalConfig.setLastUser(user, last_login_type);
                            submitJpushRegisterId(user.getUserDetails().getUserid());
                            LogUtils.d("第三方成功,用户信息为：" + user);

                            // Only users the server marks as new, with isnew equal to "1", get the
                            // third-party avatar copied to their profile.
                            if ("1".equals(user.getIsnew())) {
                                updateAvatar(Uri.parse(userheader).toString());
                            }
                        } catch (Exception e) {
                            // Returning from the catch block still runs the finally block, so the
                            // dialog is removed and the page closes even when a step above throws.
                            return;
                        } finally {
                            // Posted to the UI thread because dialog and activity calls must run
                            // there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        // A server rejection also closes the page, with no message shown.
                        dismissLoading();
                        finish();
                    }
                }
        );
    }

    /**
     * 推送注册
     */
    private void submitJpushRegisterId(String userId) {
        // The registration ID is read from the push SDK for this device and linked to the user ID
        // on the server.
        final String registrationID = JPushInterface.getRegistrationID(this);
        API.get(this).submitJpushRegisterId(registrationID, userId).subscribe(new Callback<BaseResult>() {
            @Override
            protected boolean isCodeSuccess(BaseResult baseResult) {
                int code = baseResult.getStatecode();
                // Only state code 1 counts as success for this request.
                return 1 == code;
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                if (isCodeSuccess(baseResult)) {
                    LogUtils.e("绑定JPush成功");
                    // Skipped when the page is already finishing, for example after the login
                    // callback has already called finish.
                    if (!isFinishing()) {
                        finish();
                    }
                } else {
                    LogUtils.e("绑定JPush失败");
                }
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                LogUtils.d("请求失败!   message:" + message + "    httpcode:" + httpCode + "     usercode:" + userCode);
            }
        });
    }

    /**
     * Written by getLastUser and read when the last-login panel is tapped.
     */
    private String type_last_login;

    private void updateAvatar(String headportrait) {
        LogUtils.d("开始上传头像:" + headportrait);
        // A name based on the current time makes the cache file unique for each call.
        final String path = getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        final File file = new File(path);

        // With an empty URL nothing is loaded, uploaded or changed on the server.
        if (!TextUtils.isEmpty(headportrait)) {
            ImageLoaderManager.getLoader(this).loadImage(headportrait, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageUtils.saveBitmapFile(loadedImage, file);
                    // The chain runs in order: download the avatar, fetch an upload token, upload
                    // under a new object key, then update the profile on the main thread.
                    Observable.just(path).subscribeOn(Schedulers.io()).flatMap(new Func1<String, Observable<BaseResult<AliOSSToken>>>() {
                        @Override
                        public Observable<BaseResult<AliOSSToken>> call(String s) {
                            // A failed download ends the chain with an error, so no token request
                            // or upload happens.
                            boolean result = FileDownLoader.download(headportrait, path);
                            if (result)
                                return API.get(getActivity()).authAliOSSToken(null);
                            else
                                return Observable.error(new RuntimeException("Avatar download failed"));
                        }
                    }).flatMap(new Func1<BaseResult<AliOSSToken>, Observable<String>>() {
                        @Override
                        public Observable<String> call(BaseResult<AliOSSToken> s) {
                            // The key is derived from the local path and kept in objectKey so that
                            // onNext can send it.
                            objectKey = OSSManager.getOtherUserImg(path);
                            OSSManager.uploadFile(getActivity(), s.getResult(), objectKey, path);
                            // The full avatar URL is emitted here, but onNext sends objectKey
                            // itself, not this URL, to the server.
                            return Observable.just(WebConfig.getAvatarUrl(objectKey));
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new HTTPSubscriber<String>() {
                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {
                            dismissLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            dismissLoading();
                            Map<String, String> data = new HashMap<String, String>();
                            LogUtils.d("headportrait===" + objectKey);
                            // The profile update sends the object key and the current session user
                            // ID.
                            data.put("headportrait", objectKey);
                            data.put("userid", UserSession.getUserId());

                            API.get(getActivity()).changeUserInfo(data).subscribe(new Callback<BaseResult<User>>() {
                                @Override
                                public void onSuccess(BaseResult<User> userBaseResult) {
                                    LogUtils.e("修改用户资料onSuccess：" + String.valueOf(userBaseResult.getResult()));
                                    // The page closes only after the profile update succeeds; a
                                    // failed update is only logged.
                                    finish();
                                }

                                @Override
                                protected void onFailure(int httpCode, int userCode, String message) {
                                    LogUtils.e("onFailure：" + message);
                                }
                            });

                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        if (mCustomCountDownTimer != null) {
            // Cancelling stops ticks that would otherwise keep updating the button after the
            // activity is gone.
            mCustomCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the social login manager so it can finish authorization
        // flows started from this screen.
        UmengManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        hideImm();
        // Every exit from this screen passes through here, including the back button. With a
        // session present it routes to the URI cached under KEY_TO_URI, if there is one, and posts
        // RxEvent.login before closing. Without a session it only closes.
        if (UserSession.isLogin()) {
            Uri toUri = (Uri) Router.getCache(Router.KEY_TO_URI);
            if (toUri != null) {
                Router.route(this, toUri);
            }
            RxBus.post(RxEvent.login);
        }
        super.finish();
    }
}
