/*
 * Shows another user's profile, chosen by the param_id query parameter of the launching URI, and
 * opens a private RongIM chat with that user. onCreate checks the id, inflates the data-binding
 * layout, and shows a cached name from the Router cache when one exists. It then sends four
 * separate requests that each fill part of UserInfoHolder. An IM connection is attempted at
 * creation if the user is logged in, and again on each LOGIN event from RxBus. The rongImConnected
 * flag decides whether startPrivateChat opens the chat or reconnects. onResume refreshes the
 * stored Rong token.
 */
package cn.ixvonex.moment.module.user;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.network.netservice.model.UserInterest;
import cn.ixvonex.moment.component.network.netservice.model.UserLocation;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.databinding.ActivityOtherUserBinding;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.user.holder.UserInfoHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@SuppressWarnings("All")
public class OtherUserActivity extends BaseActivity implements View.OnClickListener {

    ImageButton back;
    TextView title;

    ActivityOtherUserBinding binding;
    UserInfoHolder userInfoHolder;

    /**
     * Starts from the Router cache and is replaced by the network result; the chat reads its name
     * and avatar from here.
     */
    UserDetails userDetails;
    String userId;

    /**
     * Set to true only by a successful connect callback; nothing here sets it back to false.
     */
    boolean rongImConnected = false;

    /**
     * Login-event subscription made in initEvent and released in onDestroy.
     */
    Subscription loginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The URI is parsed before the layout is inflated, so an invalid launch finishes without
        // building any views.
        if(!parseUri(getIntent().getData())){
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_other_user);
        // The holder wraps the bound userInfo sub-view, so it must be created after the binding.
        userInfoHolder = new UserInfoHolder(binding.userInfo);

        initView();

        initData();

        initEvent();

        // A logged-out user connects later through the LOGIN subscription set up in initEvent.
        if (UserSession.isLogin()) connectRongIm();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for a token for the session user and stores it only when it is
        // non-empty; connectRongIm reads the stored token, so only connect calls made after this
        // succeeds use the new one.
        API.get(this)
                .rongYunToken(UserSession.getUserId(), UserSession.getUserFullName(), UserSession.getAvatar())
                .subscribe(new SuccessCallback<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> baseResult) {
                        if (!TextUtils.isEmpty(baseResult.getResult()))
                            LocalConfig.setRongToken(baseResult.getResult());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // onCreate can finish before initEvent runs, leaving this subscription null.
        if (loginSubscription != null) loginSubscription.unsubscribe();
        super.onDestroy();
    }

    private boolean parseUri(Uri uri){
        try{
            // A null URI throws here and is caught below, giving false.
            userId = uri.getQueryParameter("param_id");
            if(TextUtils.isEmpty(userId))
                return false;
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void initView(){
        back = $(R.id.back);
        title = $(R.id.title);
    }

    private void initData(){
        // The cast assumes the cached entry is a UserDetails; with no entry the title stays as
        // laid out until updateUser answers.
        userDetails = (UserDetails) Router.getCache("key_user_detail");

        if(userDetails != null) title.setText(userDetails.getFullname());

        updateUser(userId);
    }

    private void initEvent(){
        back.setOnClickListener(this);
        binding.userFootprint.setOnClickListener(this);
        binding.userMessage.setOnClickListener(this);

        loginSubscription = RxBus
                .toObservable(RxEvent.LOGIN.class)
                .subscribe(new Action1<RxEvent.LOGIN>() {
                    @Override
                    public void call(RxEvent.LOGIN login) {
                        connectRongIm();
                    }
                });
    }

    private void updateUser(String userId){
        // The four requests are independent and may finish in any order; each uses
        // SuccessCallback, so only successes update the screen.
        API.get(getActivity())
                .userInfo(userId, UserSession.getUserId())
                .subscribe(new SuccessCallback<BaseResult<User>>() {
                    @Override
                    public void onSuccess(BaseResult<User> userBaseResult) {
                        // Overwrites the cached details, so a chat opened afterwards uses the
                        // fresh name and avatar.
                        userDetails = userBaseResult.getResult().getUserDetails();
                        title.setText(userDetails.getFullname());

                        userInfoHolder.update(userBaseResult.getResult());

                        // Footprint entry shows only when the user's footprinttype flag is true;
                        // the message entry is hidden when the profile belongs to the session
                        // user.
                        binding.userFootprint.setVisibility(userDetails.isFootprinttype() ? View.VISIBLE : View.GONE);
                        binding.userMessage.setVisibility(UserSession.isMe(userBaseResult.getResult()) ? View.GONE : View.VISIBLE);
                    }
                });

        // Locations, pictures and interests are each asked for with the same 0 and 20 paging
        // arguments, so each shows a single page.
        API.get(getActivity())
                .userAttentionLocations(userId, 0, 20)
                .subscribe(new SuccessCallback<BaseResult<List<UserLocation>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<UserLocation>> listBaseResult) {
                        userInfoHolder.updateLocationList(listBaseResult.getResult());
                    }
                });

        // The empty string fills the extra argument that this request takes before the paging
        // values.
        API.get(getActivity())
                .userDynamicPictures(userId, "", 0, 20)
                .subscribe(new SuccessCallback<BaseResult<List<DynamicPicture>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                        userInfoHolder.updateUserDynamicList(listBaseResult.getResult());
                    }
                });

        API.get(getActivity())
                .userInterests(userId, 0, 20)
                .subscribe(new SuccessCallback<BaseResult<List<UserInterest>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<UserInterest>> listBaseResult) {
                        userInfoHolder.updateInterestList(listBaseResult.getResult());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_footprint:
                Router.userFootprint(getActivity(), userId);
                break;

            case R.id.user_message:
                // A logged-out tap opens login; the LOGIN event that follows triggers
                // connectRongIm, so a later tap can open the chat.
                if(UserSession.isLogin())
                    startPrivateChat();
                else Router.login(getActivity());
                break;

            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /********************************************************************************************
     * RongIm
     ********************************************************************************************/
    private void connectRongIm() {
        // Uses the token last stored in LocalConfig; a wrong token or an error leaves
        // rongImConnected false, so the next chat attempt reconnects.
        RongIM
                .connect(LocalConfig.getRongToken(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {

                    }

                    @Override
                    public void onSuccess(String s) {
                        rongImConnected = true;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    private void startPrivateChat() {
        // Both users' names and avatars are put into the IM cache before the chat opens, the other
        // user's only once details are known.
        if (rongImConnected) {

            RongIM
                    .getInstance()
                    .refreshUserInfoCache(new UserInfo(UserSession.getUserId(), UserSession.getUserFullName(), Uri.parse(WebConfig.getAvatarUrl(UserSession.getAvatar()))));

            if (userDetails != null)
                RongIM
                        .getInstance()
                        .refreshUserInfoCache(new UserInfo(userId, userDetails.getFullname(), Uri.parse(WebConfig.getAvatarUrl(userDetails.getHeadportrait()))));

            // The provider answers only for the session user and this profile's user, and the
            // latter only once details exist; any other id gets null.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String s) {
                    if (s.equals(UserSession.getUserId()))
                        return new UserInfo(UserSession.getUserId(), UserSession.getUserFullName(), Uri.parse(WebConfig.getAvatarUrl(UserSession.getAvatar())));
                    else if (s.equals(userId) && userDetails != null)
                        return new UserInfo(userId, userDetails.getFullname(), Uri.parse(WebConfig.getAvatarUrl(userDetails.getHeadportrait())));
                    return null;
                }
            }, true);

            if (RongIM.getInstance() != null)
                RongIM
                        .getInstance()
                        .startPrivateChat(getActivity(), userId, userDetails == null ? "" : userDetails.getFullname());
        } else {
            // Not connected yet: the user is told to retry and a new connection attempt starts, so
            // a later tap can succeed once it completes.
            ToastUtils.show(getActivity(), "正在连接，请稍后重试");
            connectRongIm();
        }
    }
}
