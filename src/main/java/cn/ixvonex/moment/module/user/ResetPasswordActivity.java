/*
 * Runs the password reset flow. The user enters a phone number, an SMS code and a new password
 * twice, and the form is checked and sent through API.findMyPassword. The get-code button calls
 * API.findPasswordVerifyCode and starts a 60-second countdown that is shown on the button. The
 * field getCodeTime is shared by onClick, the countdown Runnable and refreshGetCodeBtn. onCreate
 * must find the views before it sets the title or attaches listeners.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.view.IconFontTextView;

/**
 * 重置密码
 */

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    TextView title;
    IconFontTextView back;

    EditText editTextPhone;
    EditText editTextCode;
    EditText editTextPassword;
    EditText editTextPasswordConfirm;

    TextView btnGetCode;
    TextView btnSubmit;

    /**
     * Order matters here: initData and initEvent use fields that initView assigns, so calling them
     * first would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        title = $(R.id.title);
        back = $(R.id.back);

        editTextPhone = (EditText) findViewById(R.id.reset_phone);
        editTextCode = (EditText) findViewById(R.id.reset_code);
        editTextPassword = (EditText) findViewById(R.id.reset_password);
        editTextPasswordConfirm = (EditText) findViewById(R.id.reset_password_confirm);

        btnGetCode = (TextView) findViewById(R.id.reset_code_get);
        btnSubmit = (TextView) findViewById(R.id.reset_submit);
    }

    public void initData() {
        title.setText("忘记密码");
    }

    public void initEvent() {
        btnGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Holds the seconds left in the resend countdown. At 0 the button is idle and accepts a new
     * request; any value above 0 blocks one.
     */
    int getCodeTime = 0;

    /**
     * Sets the button label from getCodeTime. At 0 it shows the idle prompt; otherwise the
     * remaining seconds are shown, so 42 is displayed as "42s".
     */
    private void refreshGetCodeBtn() {
        if (getCodeTime == 0) {
            btnGetCode.setText("获取验证码");
        } else {
            btnGetCode.setText(getCodeTime + "s");
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reset_code_get:
                // While a countdown is running, a click on the get-code button does nothing, so no
                // second SMS request is sent until the count reaches 0.
                if (getCodeTime <= 0) {
                    String phone = editTextPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        toast("请输入手机号");
                        editTextPhone.requestFocus();
                        // Leaving the switch here means no request is sent and no countdown
                        // starts.
                        break;
                    }

                    // The request runs asynchronously. On failure the server's message is toasted;
                    // on success a fixed confirmation is toasted. Neither callback touches the
                    // countdown.
                    API.get(this).findPasswordVerifyCode(phone)
                            .subscribe(new Callback<BaseResult<String>>() {
                                @Override
                                protected void onFailure(int httpCode, int userCode, String message) {
                                    toast(message);
                                }

                                @Override
                                public void onSuccess(BaseResult<String> stringBaseResult) {
                                    toast("短信发送成功");
                                }
                            });

                    // The countdown starts as soon as the request is subscribed, not when it
                    // succeeds, so the button stays locked for 60 seconds even if sending fails.
                    getCodeTime = 60;
                    refreshGetCodeBtn();
                    // Ticks once a second. From 60, the 60th run brings the count to 0 and
                    // restores the idle label and posts no further run, which ends the chain.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getCodeTime > 0) {
                                --getCodeTime;
                                if (getCodeTime > 0) {
                                    v.postDelayed(this, 1000);
                                }
                            } else {
                                v.removeCallbacks(this);
                            }
                            refreshGetCodeBtn();
                        }
                    }, 1000);
                }
                break;

            case R.id.reset_submit:

                // The fields are checked in this order: phone, code, password, confirmation, then
                // whether the two passwords match. The first check that fails shows a toast,
                // focuses that field and breaks, so no request is sent.
                final String phoneNum = editTextPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    toast("请输入手机号");
                    editTextPhone.requestFocus();
                    break;
                }

                final String code = editTextCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    editTextCode.requestFocus();
                    toast("验证码");
                    break;
                }

                final String password = editTextPassword.getText().toString();
                final String passwordConfrim = editTextPasswordConfirm.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    toast("请输入密码");
                    editTextPassword.requestFocus();
                    break;
                }

                if (TextUtils.isEmpty(passwordConfrim)) {
                    toast("请确认密码");
                    editTextPasswordConfirm.requestFocus();
                    break;
                }

                // This is an exact String comparison with no trimming, so "abc " and "abc" count
                // as different and block submission.
                if (!password.equals(passwordConfrim)) {
                    toast("两次输入密码不一致");
                    editTextPasswordConfirm.requestFocus();
                    break;
                }

                // On success the screen closes after the toast. On failure a fixed message is
                // shown and the server's message is ignored, and the form stays filled so the user
                // can retry.
                API.get(this).findMyPassword(phoneNum, code, password).subscribe(new Callback<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> baseResult) {
                        toast("修改成功");
                        finish();
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        toast("修改失败");
                        return;
                    }
                });
                break;
        }
    }
}
