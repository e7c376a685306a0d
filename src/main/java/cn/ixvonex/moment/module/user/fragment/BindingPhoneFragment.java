/*
 * A non-cancelable dialog that binds a phone number to the logged-in user. The user types a mobile
 * number and taps the code button to have the server send a verification code, then submits the
 * number with a four-digit code. Both actions run the same three-step number check before any
 * network call. A successful code request starts a 60-second countdown that disables the code
 * button, and a successful bind posts an RxBus event, shows a toast and closes the dialog. The
 * countdown timer is the only shared state and is cancelled in onDestroyView.
 */
package cn.ixvonex.moment.module.user.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.module.function.UserSession;

public class BindingPhoneFragment extends DialogFragment implements View.OnClickListener {

    private ImageButton closeBtn;
    private TextView submitBtn;
    private Button get_vcode;
    private EditText phone,vercode;
    /**
     * Null until the first successful code request, so onDestroyView checks for null before
     * cancelling it.
     */
    private CustomCountDownTimer mCustomCountDownTimer;

    public BindingPhoneFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both the dialog and the fragment are made non-cancelable so back presses and outside
        // touches don't close it; only the close button, a failed bind or a successful bind
        // dismisses it.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().setCancelable(false);
        setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_binding_telephone, container);
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View view) {
        closeBtn = (ImageButton) view.findViewById(R.id.close);
        get_vcode = (Button) view.findViewById(R.id.get_vcode);
        phone = (EditText) view.findViewById(R.id.phone);
        vercode = (EditText) view.findViewById(R.id.vercode);
        submitBtn = (TextView) view.findViewById(R.id.submit);
    }

    private void initEvent() {
        closeBtn.setOnClickListener(this);
        get_vcode.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The number is read on every click, including close, because both submit and the code
        // button need it.
        String mobile= phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.submit:
                String vcode= vercode.getText().toString().trim();
                // Validation and the request happen inside bindingPhone, and focus is cleared
                // whether or not the input passed.
                bindingPhone(mobile,vcode);
                phone.clearFocus();
                break;

            case R.id.get_vcode:
                getVerCode(mobile);
                break;

            case R.id.close:
                dismiss();
                ((BaseActivity) getActivity()).hideImm();
                break;
        }
    }

    /**
     * Checks the number in the same order as bindingPhone and only then asks the server to send a
     * code. For example, 1381234567 (10 digits) fails the length check, and 12012345678 has 11
     * digits but fails the prefix pattern.
     */
    private void getVerCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(getActivity(), "手机号不能为空");
        } else if (TextUtils.isDigitsOnly(mobile) && mobile.length() != 11) {
            ToastUtils.show(getActivity(), "手机号码长度不正确");
        } else if (!mobile.matches("^((13[0-9])|(15[0-35-9])|(18[0-35-9])|(17[0-8])|(147))\\d{8}$")) {
            ToastUtils.show(getActivity(), "手机号不正确");
        } else {
            // The countdown starts only after the server reports success, so a failed send leaves
            // the button enabled for another try.
            API.get(this.getActivity()).sendUserAuthenticationMessageCode(mobile).subscribe(new SuccessCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    // The response can arrive after the dialog has left its activity, and
                    // returning early avoids toasting with a null context.
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.show(getActivity(),"发送成功");
                    // Runs for 60 000 ms, ticking every 1 000 ms. Kept in a field so it is
                    // cancelled when the dialog's view is destroyed.
                    mCustomCountDownTimer = new CustomCountDownTimer(1000 * 60, 1000);
                    mCustomCountDownTimer.start();
                }
            });
        }
    }

    /**
     * Runs the same number checks and then requires a code of exactly four characters, so 123 or
     * 12345 is rejected. Only after that does it post the bind request for the current session
     * user.
     */
    private void bindingPhone(String mobile,String vercode) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(getActivity(), "手机号不能为空");
        } else if (TextUtils.isDigitsOnly(mobile) && mobile.length() != 11) {
            ToastUtils.show(getActivity(), "手机号码长度不正确");
        } else if (!mobile.matches("^((13[0-9])|(15[0-35-9])|(18[0-35-9])|(17[0-8])|(147))\\d{8}$")) {
            ToastUtils.show(getActivity(), "手机号不正确");
        } else if (TextUtils.isEmpty(vercode)) {
            ToastUtils.show(getActivity(), "验证码不能为空");
        } else if (vercode.length() != 4) {
            ToastUtils.show(getActivity(), "验证码位数不正确");
        } else {
            LogUtils.e(UserSession.getUserId()+"---"+mobile);
            API.get(this.getActivity()).userBindTel(UserSession.getUserId(), mobile, vercode).subscribe(
                    new Callback<BaseResult>() {
                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Server user codes 10002 and 20029 get specific messages (wrong code,
                            // number already bound), and any other failure gets a generic one. The
                            // dialog closes after every failure, so the user must reopen it to
                            // retry.
                            switch (userCode) {
                                case 10002:
                                    ToastUtils.show(getActivity(), "验证码错误");
                                    break;
                                case 20029:
                                    ToastUtils.show(getActivity(), "手机号已被绑定");
                                    break;
                                default:
                                    ToastUtils.show(getActivity(), "绑定失败");
                            }
                            dismiss();
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            // Posted before the null-activity check so listeners learn of the
                            // binding even if this dialog is already detached.
                            RxBus.post(RxEvent.bindingscuess);
                            if (getActivity() == null) {
                                return;
                            }
                            ToastUtils.show(getActivity(), "绑定成功");
                            dismiss();
                            ((BaseActivity) getActivity()).hideImm();
                        }
                    }
            );
        }
    }

    /**
     * Cancels the countdown so its ticks don't touch get_vcode after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "fuck you");
    }

    /**
     * Inner class so its callbacks can reach get_vcode. onTick disables the button and shows the
     * whole seconds left, and onFinish restores the label and re-enables the button.
     */
    class CustomCountDownTimer extends CountDownTimer {

        CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_vcode.setText("获取验证码");
            get_vcode.setEnabled(false);
            // Integer division truncates: a millisUntilFinished of 59500 shows 59s, and 999 shows
            // 0s.
            get_vcode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            get_vcode.setText("获取验证码");
            get_vcode.setEnabled(true);
        }
    }
}
