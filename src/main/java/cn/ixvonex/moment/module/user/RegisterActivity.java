/*
 * Registers a new account from a phone number, an SMS code and a password entered twice, then logs
 * the returned user into UserSession and closes. Tapping the code button requests a code for the
 * typed phone number and starts a 60-second countdown kept in getCodeTime. During the countdown,
 * further taps do nothing, and a Runnable reposted on the tapped view each second drives it.
 * Submit checks the fields one by one and stops at the first empty or mismatched field. It shows a
 * toast and focuses that field, and only when every check passes does it call the register API.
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
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.function.UserSession;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    IconFontTextView back;
    TextView title;

    EditText editTextPhone;
    EditText editTextCode;
    EditText editTextPassword;
    EditText editTextPasswordConfirm;
    TextView btnGetCode;
    TextView btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        title = (TextView) $(R.id.title);
        back = (IconFontTextView) $(R.id.back);

        editTextPhone = (EditText) findViewById(R.id.register_phone);
        editTextCode = (EditText) findViewById(R.id.register_code);
        editTextPassword = (EditText) findViewById(R.id.register_password);
        editTextPasswordConfirm = (EditText) findViewById(R.id.register_password_confirm);
        btnGetCode = (TextView) findViewById(R.id.register_code_get);
        btnSubmit = (TextView) findViewById(R.id.register_submit);
    }

    public void initData() {
        title.setText("注册");
    }

    public void initEvent() {
        back.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Seconds left before another code may be requested, where 0 allows a request. It is set to 60
     * on each request and lowered by one on each countdown tick.
     */
    int getCodeTime = 0;

    /**
     * Shows the prompt text at 0 and the remaining seconds otherwise. For example, a count of 59
     * is shown as "59s".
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
            case R.id.register_code_get:
                // While the countdown runs, a tap sends no request and does not restart the timer.
                if (getCodeTime > 0) {
                    // do nothing.
                } else {
                    String phone = editTextPhone.getText().toString();
                    // Only emptiness is checked, and the number is sent as typed. Breaking here
                    // skips the countdown, so the user can retry at once.
                    if (TextUtils.isEmpty(phone)) {
                        toast("请输入手机号");
                        editTextPhone.requestFocus();
                        break;
                    }
                    // Both callbacks only show a toast. On failure, the toast shows the server's
                    // message.
                    API.get(RegisterActivity.this)
                            .LoginVerifyCode(phone)
                            .subscribe(new Callback<BaseResult<String>>() {
                                @Override
                                public void onSuccess(BaseResult<String> stringBaseResult) {
                                    toast("短信发送成功");
                                }

                                @Override
                                protected void onFailure(int httpCode, int userCode, String message) {
                                    toast(message);
                                }
                            });
                    // The countdown starts when the request is sent, not when it succeeds. A
                    // failed send therefore still blocks retries for 60 seconds.
                    getCodeTime = 60;
                    refreshGetCodeBtn();
                    // This ticks once a second on the tapped view. Starting at 60, the tick that
                    // reaches 0 shows the prompt after 60 seconds and posts no further tick, which
                    // ends the chain.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getCodeTime > 0) {
                                getCodeTime--;
                                if (getCodeTime > 0) {
                                    v.postDelayed(this, 1000);
                                }
                            } else {
                                // Runs only if a tick finds the count already at 0. Removing the
                                // Runnable drops any pending post of it.
                                v.removeCallbacks(this);
                            }
                            // Runs on every tick, so the label shows each new count and returns to
                            // the prompt when the count reaches 0.
                            refreshGetCodeBtn();
                        }
                    }, 1000);
                }
                break;
            case R.id.register_submit:
                // The checks run in order: phone, code, password, confirmation, then equality. The
                // first failure shows a toast, focuses that field and breaks out without sending
                // anything.
                String phoneNum = editTextPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    toast("请输入手机号");
                    editTextPhone.requestFocus();
                    break;
                }
                String code = editTextCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    editTextCode.requestFocus();
                    toast("验证码");
                    break;
                }
                String password = editTextPassword.getText().toString();
                String passwordConfirm = editTextPasswordConfirm.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    toast("请输入密码");
                    editTextPassword.requestFocus();
                    break;
                }
                if (TextUtils.isEmpty(passwordConfirm)) {
                    toast("请确认密码");
                    editTextPasswordConfirm.requestFocus();
                    break;
                }
                // The comparison is exact, with no trimming, so a trailing space makes the two
                // entries differ.
                if (!password.equals(passwordConfirm)) {
                    toast("两次输入密码不一致");
                    editTextPasswordConfirm.requestFocus();
                    break;
                }

                // Only the first password is sent, since the two are equal at this point. On
                // success, the user from the result is stored in the session before the activity
                // finishes. On failure, a fixed toast is shown and the server's message is not
                // displayed.
                API.get(RegisterActivity.this)
                        .userRegister(phoneNum, code, password)
                        .subscribe(new Callback<BaseResult<User>>() {
                            @Override
                            public void onSuccess(BaseResult<User> baseResult) {
                                toast("注册成功");
                                UserSession.login(baseResult.getResult());
                                RegisterActivity.this.finish();
                            }
                            @Override
                            protected void onFailure(int httpCode, int userCode, String message) {
                                toast("注册失败");
                            }
                        });

                break;
            // Any other clicked id does nothing.
            default:
        }
    }

}
