/*
 * Lets the signed-in user withdraw their balance to WeChat. On creation it shows the cached avatar
 * and balance, then loads the withdrawal conditions into `result`, which sets both the button
 * label and what a click does: bind WeChat first, then bind a phone, then submit the amount.
 * WeChat binding passes through a dialog, `UmengManager.loginWx` (reporting to this activity),
 * `GetUserInfoListener`, and finally the `LicenseUserWechat` call, after which `result` is updated
 * locally. Phone binding listens on `RxBus` for `BINDINGSCUESS`, and `onDestroy` releases that
 * subscription. A text watcher keeps the amount field to a decimal with at most two fraction
 * digits.
 */
package cn.ixvonex.moment.module.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.AuthWX;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.WithdCondition;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.util.ImageLoaderManager;
import cn.ixvonex.moment.module.user.fragment.BindingPhoneFragment;
import cn.ixvonex.moment.umeng.UmengManager;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class UserWithdrawActivity extends BaseActivity implements View.OnClickListener, UMAuthListener {

    /**
     * Renders the balance after a successful withdrawal with exactly two decimals, so 14.5 becomes
     * "14.50".
     */
    private DecimalFormat format;

    private View back;
    private TextView balance;
    private CircleImageView mAvatar;
    private EditText mAmount;
    private Button binding;
    private TextView minamount;

    private Gson gson;

    /**
     * Withdrawal conditions from the server, held in one place. It stays null until the load
     * succeeds, and while it is null the action button does nothing. The flags use "0" for not
     * bound and are set to "1" on this screen once a binding succeeds.
     */
    private WithdCondition result;

    /**
     * Kept so that a repeated `bindingTel` call or `onDestroy` can drop the earlier bus listener.
     */
    private Subscription bindingSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_withdraw);
        format = new DecimalFormat("0.00");
        // Views must be looked up first, because `initData` writes into them and `initEvent`
        // attaches listeners to them.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = $(R.id.back);
        balance = (TextView) $(R.id.balance);
        mAvatar = (CircleImageView) $(R.id.avatar);
        mAmount = (EditText) $(R.id.amount);
        binding = (Button) $(R.id.binding);
        minamount = (TextView) $(R.id.minamount);
    }

    private void initData() {
        showLoading("正在加载");
        gson = new Gson();
        // The session's cached avatar and balance show at once; the balance is replaced when the
        // server conditions arrive.
        ImageLoaderManager.getLoader(this).displayImage(WebConfig.getAvatarUrl(UserSession.getAvatar()), mAvatar);
        String amount = UserSession.getBalance();
        balance.setText(amount);
        API.get(this).getUserWithdRawalsStandard(UserSession.getUserId()).subscribe(new Callback<BaseResult<WithdCondition>>() {
            @Override
            public void onSuccess(BaseResult<WithdCondition> withdConditionBaseResult) {
                dismissLoading();
                LogUtils.e(withdConditionBaseResult.getResult());
                WithdCondition result = withdConditionBaseResult.getResult();
                if (result != null) {
                    UserWithdrawActivity.this.result = result;
                    String amount = result.getUserbalance();
                    if (!TextUtils.isEmpty(amount)) {
                        // A server balance such as ".5" is shown as "0.5".
                        if (amount.startsWith(".")) {
                            amount = "0" + amount;
                        }
                        balance.setText(amount);
                    }
                    // The minimum-amount label is only changed when the server sent a non-empty
                    // minimum; otherwise it keeps its layout text.
                    String limit = String.format(getString(R.string.withdraw_minamount), result.getMinamount());
                    if (!TextUtils.isEmpty(result.getMinamount())) {
                        minamount.setText(limit);
                    }
                    // Same priority as `onClick`: WeChat binding first, then phone, and only then
                    // withdrawal.
                    if ("0".equals(result.getIsbindwx())) {
                        binding.setText("绑定微信");
                    } else if ("0".equals(result.getIsbindtel())) {
                        binding.setText("绑定手机");
                    } else {
                        binding.setText("确定提现");
                    }
                }
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                // `result` stays null here, so the action button ignores clicks for the rest of
                // this screen's life.
                dismissLoading();
                ToastUtils.show(UserWithdrawActivity.this, "加载失败");
            }
        });
    }

    private void initEvent() {
        back.setOnClickListener(this);
        binding.setOnClickListener(this);
        mAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("内容：" + s.toString());
                // Cuts the text to two digits after the point. For "12.345": 6 - 1 - 2 = 3 > 2, so
                // it keeps up to index 2 + 3 and gives "12.34". `setText` fires this watcher
                // again, which then finds nothing to trim. The cursor is put at the end.
                if(s.toString().contains(".")){
                    if (s.length() -1 -s.toString().indexOf(".")>2) {
                        s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
                        mAmount.setText(s);
                        mAmount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the point at position 2.
                if(s.toString().trim().equals(".")){
                    s = "0"+s;
                    mAmount.setText(s);
                    mAmount.setSelection(2);
                }

                // A leading zero may only be followed by a point, so "05" collapses back to "0"
                // and "0.5" is left alone.
                if(s.toString().startsWith("0")&&s.toString().trim().length()>1) {
                    if(!s.toString().substring(1,2).equals(".")){
                        mAmount.setText(s.subSequence(0,1));
                        mAmount.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. "Bind" starts WeChat authorization
     * with this activity as the listener, so the `onComplete`/`onError`/`onCancel` methods below
     * receive the outcome; the neutral button only closes it.
     */
    private void alertBindingWX() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setCancelable(false);
        mBuilder.setMessage("是否绑定微信");
        mBuilder.setTitle("提示");
        mBuilder.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UmengManager.loginWx(UserWithdrawActivity.this.getActivity(), UserWithdrawActivity.this);
                dialog.dismiss();
            }
        });
        mBuilder.setNeutralButton("取消", null);
        mBuilder.create().show();

    }

    /**
     * Any earlier subscription is replaced, so only one listener reacts to a phone-binding event.
     * The event marks the phone as bound in `result` and relabels the button, so the next click
     * goes straight to withdrawal.
     */
    private void bindingTel() {
        if (bindingSubscription != null) {
            bindingSubscription.unsubscribe();
        }
        bindingSubscription = RxBus.toObservable(RxEvent.BINDINGSCUESS.class).subscribe(new Action1<RxEvent.BINDINGSCUESS>() {
            @Override
            public void call(RxEvent.BINDINGSCUESS bindingscuess) {
                if (result != null) {
                    result.setIsbindtel("1");
                }
                binding.setText("确认提现");
            }
        });
        BindingPhoneFragment bindPhoneFragment = new BindingPhoneFragment();
        bindPhoneFragment.show(getFragmentManager());
    }

    /**
     * `amount` is the trimmed field text. Empty input is rejected. Otherwise it is compared as a
     * double with the server minimum: amount "5" against minimum "10" shows "不能少于10.0元". This
     * relies on `result` being non-null, which `onClick` checks before calling.
     */
    private void saveWxMoneyWithdRawals(final String amount) {
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.show(this, "提现金额不能为空");
        } else {
            if (!TextUtils.isEmpty(result.getMinamount()) && Double.parseDouble(amount) < Double.parseDouble(result.getMinamount())) {
                ToastUtils.show(this, "提现金额不能少于" + Double.parseDouble(result.getMinamount()) + "元");
            } else {
                showLoading("正在提交");
                API.get(this).saveWxMoneyWithdRawals(UserSession.getUserId(), amount).subscribe(new Callback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        ToastUtils.show(UserWithdrawActivity.this, "提现申请成功，1-3个工作日到账");
                        // The new balance is the shown one minus the amount, in two
                        // decimals: 20.00 - 5.5 gives "14.50".
                        balance.setText(UserWithdrawActivity.this.format.format(Double.parseDouble(balance.getText().toString()) - Double.parseDouble(amount)));
                        // Clearing the field after success keeps the same amount from being
                        // submitted twice by a second tap.
                        mAmount.getText().clear();
                        dismissLoading();

                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        dismissLoading();
                        // Maps server user codes to messages: 10007 missing account, 20019
                        // insufficient balance, 20021 below the minimum, 20027 WeChat not bound,
                        // 20028 phone not bound; any other code shows a generic failure.
                        switch (userCode) {
                            case 10007:
                                ToastUtils.show(UserWithdrawActivity.this, "账户不存在");
                                break;
                            case 20019:
                                ToastUtils.show(UserWithdrawActivity.this, "余额不足");
                                break;
                            case 20021:
                                ToastUtils.show(UserWithdrawActivity.this, "提现金额小于最低限额");
                                break;
                            case 20027:
                                ToastUtils.show(UserWithdrawActivity.this, "尚未绑定微信");
                                break;
                            case 20028:
                                ToastUtils.show(UserWithdrawActivity.this, "尚未绑定手机号");
                                break;
                            default:
                                ToastUtils.show(UserWithdrawActivity.this, "提现失败");
                                break;

                        }
                    }
                });
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.binding:

                // Clicks that arrive before the conditions have loaded are ignored.
                if (result != null) {

                    LogUtils.e( result.getIsbindwx()+"");
                    LogUtils.e( result.getIsbindtel()+"");

                    if ("0".equals(result.getIsbindwx())) {
                        alertBindingWX();
                    } else if ("0".equals(result.getIsbindtel())) {
                        bindingTel();
                    } else {
                        String money = mAmount.getText().toString().trim();
                        saveWxMoneyWithdRawals(money);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a phone-binding event that arrives after this screen is destroyed from touching
        // its views.
        if (bindingSubscription != null) {
            bindingSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // First stage of binding: after authorization succeeds, the profile is requested, and
        // `GetUserInfoListener` receives it together with the authorization map.
        ToastUtils.show(this, "授权成功");
        UmengManager.getUserInfo(this, share_media, new GetUserInfoListener(map));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        dismissLoading();
        ToastUtils.show(this, "授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        dismissLoading();
        ToastUtils.show(this, "取消授权");
    }

    /**
     * Second stage of the WeChat binding: it turns the fetched profile into an `AuthWX` request
     * and sends it. The stored `data` map is not read here; `onComplete` uses the map it receives.
     */
    private class GetUserInfoListener implements UMAuthListener {

        Map<String, String> data;

        GetUserInfoListener(Map<String, String> map) {
            this.data = map;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Only WeChat profiles are handled; a callback for any other platform does nothing.
            if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                LogUtils.e("提现授权信息：" + map);
                //微信接口接口
                String nickname = map.get("screen_name");
                String headimgurl = map.get("profile_image_url");
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                String country = map.get("country");
                String province = map.get("province");
                String city = map.get("city");
                String language = map.get("language");
                String sex = map.get("gender");

                // The profile fields are tied to the current session user and serialized with the
                // `Gson` instance created in `initData`.
                AuthWX mAuthWX = new AuthWX(city, country, headimgurl, language, nickname, openid, province, sex, unionid, UserSession.getUserId());
                LogUtils.e("AuthWX：" + mAuthWX);
                String param = gson.toJson(mAuthWX);
                bindingWX(param);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissLoading();
        }


        /**
         * Sends the binding JSON. On success it marks WeChat as bound and labels the button for
         * the next step: phone binding if the phone is still unbound, otherwise withdrawal.
         */
        private void bindingWX(String param) {
            API.get(UserWithdrawActivity.this).LicenseUserWechat(param).subscribe(new Callback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    ToastUtils.show(UserWithdrawActivity.this, "绑定成功");
                    if (result != null) {
                        result.setIsbindwx("1");
                    }
                    if ("0".equals(result.getIsbindtel())) {
                        binding.setText("绑定手机");
                    } else {
                        binding.setText("确认提现");
                    }
                    dismissLoading();
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    ToastUtils.show(UserWithdrawActivity.this, "绑定失败");
                }
            });
        }
    }
}
