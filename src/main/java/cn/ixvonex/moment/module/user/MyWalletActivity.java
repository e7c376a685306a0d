/*
 * Shows the session user's balance above a balance detail list, with title-bar and button actions
 * that open a help web page and the charge and withdraw screens through Router. The detail list is
 * built in code and placed in the container. It refreshes on creation, on each DYNAMIC_DELETE
 * event from RxBus, and after each successful user info fetch. onResume refetches the user, stores
 * the result in UserSession and redraws the balance, so the amount reloads every time the screen
 * returns to the foreground. The bus subscription is released in onDestroy.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.pay.view.BalanceDetailListLayout;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import rx.Subscription;
import rx.functions.Action1;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initData, not taken from the layout. The bus listener and updateUser both call
     * it, and onCreate always runs before onResume, so it exists before updateUser is first
     * called.
     */
    BalanceDetailListLayout mlayout;

    LinearLayout container;
    View charge, withDraw;
    TextView money;

    ImageView right;

    /**
     * Holds the DYNAMIC_DELETE listener so that onDestroy can release it.
     */
    private Subscription mDeleteSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initView();
        initData();
        initEvent();
    }

    private void initView(){
        container = (LinearLayout) $(R.id.balance_details_container);
        charge = $(R.id.balance_charge);
        withDraw = $(R.id.balance_withdraw);
        money = (TextView) $(R.id.balance_money);

        right = (ImageView) $(R.id.image_right);

        // The title bar's right image is shown here with the help icon, and its click opens the
        // help page in onClick.
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.drawable.icon_balance_question);
    }

    private void initData() {
        // First drawn from the cached session balance. updateUser redraws it once fresh user data
        // arrives.
        money.setText("￥" + UserSession.getBalance());
        ((TextView) $(R.id.title)).setText("我的余额");
        mlayout = new BalanceDetailListLayout(this);
        // The list fills the container in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mlayout.setLayoutParams(params);
        // Any DYNAMIC_DELETE event on the bus reloads the detail list until onDestroy
        // unsubscribes.
        mDeleteSubscription = RxBus.toObservable(RxEvent.DYNAMIC_DELETE.class)
                .subscribe(new Action1<RxEvent.DYNAMIC_DELETE>() {
                    @Override
                    public void call(RxEvent.DYNAMIC_DELETE dynamic_delete) {
                        mlayout. manuallyRefresh();
                    }
                });
        container.addView(mlayout);
        mlayout.manuallyRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first start and again whenever the activity comes back to the
        // foreground, for example after returning from the charge or withdraw screen.
        updateUser();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops bus events from refreshing the list after
        // destruction.
        if (mDeleteSubscription != null && !mDeleteSubscription.isUnsubscribed()) {
            mDeleteSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initEvent(){
        right.setOnClickListener(this);
        $(R.id.back).setOnClickListener(this);
        charge.setOnClickListener(this);
        withDraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.image_right:
                // The relative help page path goes through WebConfig.getFullPath to become a full
                // address, then opens with the given title.
                Router.web(this, WebConfig.getFullPath("timepic/resource/staticpage/user/account/moneywithdrawalshelp.html"), "余额常见问题");
                break;
            case R.id.balance_charge:
                // The charge and withdraw screens are opened by fully qualified class name
                // strings. Renaming or moving those classes means these strings must change too.
                Router.pageLocal(this, "cn.ixvonex.moment.module.user.UserChargeActivity");
                break;
            case R.id.balance_withdraw:
                Router.pageLocal(this, "cn.ixvonex.moment.module.user.UserWithdrawActivity");
                break;
            default:
                break;
        }
    }

    private void updateUser(){
        // The session user id is passed as both arguments. Only the success path is handled here.
        // The returned user replaces the session through UserSession.login, then the list reloads
        // and the balance text is read back from the updated session.
        API.get(this).userInfo(UserSession.getUserId(), UserSession.getUserId())
                .subscribe(new SuccessCallback<BaseResult<User>>() {
                    @Override
                    public void onSuccess(BaseResult<User> userBaseResult) {
                        UserSession.login(userBaseResult.getResult());
                        mlayout.manuallyRefresh();
                        money.setText("￥" + UserSession.getBalance());
                    }
                });
    }
}
