/*
 * Profile screen showing the avatar, name, signature, follow and fan counts and an unread-message
 * dot, plus entries that open other screens through Router. update() drives the display on each
 * resume and on every RxBus REFRESH_USER_INFO event. It either shows a logged-out placeholder or
 * fills the views from the cached UserSession, then asks the server for fresh user info and
 * redraws on success. The refresh subscription is created in onViewCreated and released in
 * onDestroyView, so events only arrive while the view exists.
 */
package cn.ixvonex.moment.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseFragment;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;

import rx.Subscription;
import rx.functions.Action1;

public class UserFragment extends BaseFragment implements View.OnClickListener {

    private TextView   user_name, user_signature, user_focus, user_fans, user_message_dot;
    private CircleImageView mAvatar;
    private Subscription refreshSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_ attributes are not applied from
        // a container.
        View view = inflater.inflate(R.layout.fragment_user, null);
        return initView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribing after initView has bound the views means an incoming event never finds null
        // view fields.
        initData();
    }

    private View initView(View view) {
        this.mAvatar = (CircleImageView) view.findViewById(R.id.user_avatar);
        this.user_message_dot = (TextView) view.findViewById(R.id.user_message_dot);
        this.user_name = (TextView) view.findViewById(R.id.user_name);
        this.user_signature = (TextView) view.findViewById(R.id.user_signature);
        this.user_focus = (TextView) view.findViewById(R.id.user_focus);
        this.user_fans = (TextView) view.findViewById(R.id.user_fans);
        initEvent(view);
        return view;
    }

    /**
     * Only the avatar and counts are kept in fields; the other entries are looked up once just to
     * attach this listener.
     */
    private void initEvent(View view) {
        mAvatar.setOnClickListener(this);
        user_focus.setOnClickListener(this);
        user_fans.setOnClickListener(this);
        view.findViewById(R.id.user_message).setOnClickListener(this);
        view.findViewById(R.id.user_back).setOnClickListener(this);
        view.findViewById(R.id.user_fans_container).setOnClickListener(this);
        view.findViewById(R.id.user_focus_container).setOnClickListener(this);
        view.findViewById(R.id.user_homepage).setOnClickListener(this);
        view.findViewById(R.id.user_interest).setOnClickListener(this);
        view.findViewById(R.id.user_wallet).setOnClickListener(this);
        view.findViewById(R.id.user_integral_and_prize).setOnClickListener(this);
        view.findViewById(R.id.user_no_upload).setOnClickListener(this);
        view.findViewById(R.id.user_settings).setOnClickListener(this);
    }

    private void initData() {
        // Each event re-runs update, which in the logged-in case starts another network request.
        refreshSubscription = RxBus.toObservable(RxEvent.REFRESH_USER_INFO.class).subscribe(new Action1<RxEvent.REFRESH_USER_INFO>() {
            @Override
            public void call(RxEvent.REFRESH_USER_INFO refres_userinfo) {
                update();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().hideImm();
        // update runs on every resume, so returning from a linked screen shows changes made there.
        update();
    }

    private void update() {
        // The login state is checked on each call, so after a logout the next update resets the
        // views to the placeholder.
        if (UserSession.isLogin()) {
            updateUser();
        } else {
            unLogin();
        }
    }

    private void unLogin() {
        mAvatar.setImageResource(R.drawable.icon_avatar_default);
        user_name.setText("未登录");
        user_focus.setText("0");
        user_fans.setText("0");
        user_signature.setText("");
    }

    /**
     * Shows the cached session values at once, then refreshes from the server, passing the session
     * user id as both arguments of userInfo.
     */
    private void updateUser() {
        this.user_name.setText(checkString(UserSession.getUserFullName()));
        this.user_signature.setText(checkString(UserSession.getUser().getUserDetails().getSignature()));
        // The counts are numbers and go through String.valueOf, because setText with an int would
        // treat it as a string resource id.
        this.user_focus.setText(String.valueOf(UserSession.getUser().getUserExtend().getFollownumber()));
        this.user_fans.setText(String.valueOf(UserSession.getUser().getUserExtend().getFansnumber()));
        // The dot shows when the session's message total is above zero: a total of 3 shows it and
        // 0 hides it.
        user_message_dot.setVisibility(UserSession.getMessage().getTotal() > 0 ? View.VISIBLE : View.GONE);
        // The avatar URL is built by WebConfig.getDynamicCoverUrl, and on a load error the default
        // avatar is shown.
        Glide.with(getActivity()).load(WebConfig.getDynamicCoverUrl(UserSession.getUser().getUserDetails().getHeadportrait())).crossFade().error(
                R.drawable.icon_avatar_default).into(this.mAvatar);
        API.get(getContext()).userInfo(UserSession.getUserId(), UserSession.getUserId()).subscribe(new SuccessCallback<BaseResult<User>>() {
            @Override
            public void onSuccess(BaseResult<User> userBaseResult) {
                // Replaces the session user with the server result, unless the user has logged
                // out meanwhile.
                if (UserSession.isLogin()) {
                    // Storing the result in the session first lets the lines below read the fresh
                    // values through the same getters as the cached path.
                    UserSession.login(userBaseResult.getResult());
                    user_name.setText(checkString(UserSession.getUserFullName()));
                    user_signature.setText(checkString(UserSession.getUser().getUserDetails().getSignature()));
                    user_focus.setText(String.valueOf(UserSession.getUser().getUserExtend().getFollownumber()));
                    user_fans.setText(String.valueOf(UserSession.getUser().getUserExtend().getFansnumber()));
                    user_message_dot.setVisibility(UserSession.getMessage().getTotal() > 0 ? View.VISIBLE : View.GONE);
                    Glide.with(getActivity()).load(WebConfig.getDynamicCoverUrl(UserSession.getUser().getUserDetails().getHeadportrait())).crossFade().error(
                            R.drawable.icon_avatar_default).into(mAvatar);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Most entries open an activity by class name through Router.pageLocal. The homepage entry
        // instead checks login and sends logged-out users to the login screen.
        switch (v.getId()) {
            case R.id.user_avatar:
                Router.pageLocal(getContext(),"cn.ixvonex.moment.module.user.UserDetailActivity",true);
                break;
            case R.id.user_message:
                Router.pageLocal(getContext(),"cn.ixvonex.moment.module.message.MessageActivity",true);
                break;
            case R.id.user_back:
                // The back entry closes nothing here; it posts an event for a listener that opens
                // the drawer.
                RxBus.post(RxEvent.mOpenDrawerLayout);
                break;
            case R.id.user_focus_container:
                Router.myFocus(getActivity());
                break;
            case R.id.user_fans_container:
                Router.myFans(getActivity());
                break;
            case R.id.user_homepage:
                if (UserSession.isLogin()) {
                    Router.myHome(getContext(),UserSession.getUserId());
                } else {
                    Router.login(getContext());
                }
                break;
            case R.id.user_interest:
                Router.pageLocal(getContext(),"cn.ixvonex.moment.module.user.UserInterestListActivity",true);
                break;
            case R.id.user_wallet:
                Router.pageLocal(getContext(),"cn.ixvonex.moment.module.user.MyWalletActivity",true);
                break;
            case R.id.user_integral_and_prize:
                Router.pageLocal(getContext(),"cn.ixvonex.moment.module.user.UserIntegralListActivity",true);
                break;
            case R.id.user_no_upload:
                Router.noUpload(getContext());
                break;
            case R.id.user_settings:
                Router.pageLocal(getContext(),"cn.ixvonex.moment.module.setting.SettingsActivity",true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Releasing the subscription keeps REFRESH_USER_INFO events from calling update on views
        // that no longer exist.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public ViewGroup getContnetView() {
        return null;
    }

}
