/*
 * Runs two money flows from an Activity: recharging the account and tipping a post's author.
 * alipay and wxpay show a loading dialog and ask the server for a charge on the chosen channel.
 * They then pass its JSON to Pingpp.createPayment, and the host must forward onActivityResult here
 * so the outcome is shown and the screen closes on success. normal and tuhao check login and block
 * self-tipping, open a dialog, then dashang posts the tip and notifies the listener. The Activity
 * must be a BaseActivity, because the loading calls cast it.
 */
package cn.ixvonex.moment.component.pay.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.PayResult;
import cn.ixvonex.moment.component.pay.view.AlertDialog;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;

public class PayHolder {

	/**
	 * Channel strings passed unchanged as the last argument of accountRecharge.
	 */
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final String CHANNEL_WECHAT = "wx";

	private Activity activity;
	/**
	 * Reused to turn PayResult back into the JSON string handed to Pingpp.
	 */
	private Gson     gson;

	/**
	 * Optional; while it is null, a successful tip is only logged.
	 */
	private OnDaShangSuccessListener listener;

	public PayHolder(Activity activity) {
		this.activity = activity;
		this.gson = new Gson();
	}

	public void alipay(final String amount) {
		((BaseActivity) this.activity).showLoading("正在充值");
		pay(amount, CHANNEL_ALIPAY);
	}

	public void wxpay(String amount) {
		((BaseActivity) this.activity).showLoading("正在充值");
		pay(amount, CHANNEL_WECHAT);
	}

	/**
	 * Loading is dismissed on both success and failure, so every alipay or wxpay call ends with
	 * the dialog closed once the request completes.
	 */
	private void pay(String amount, String channel) {
		API.get(activity).accountRecharge(LocalConfig.getToken(), UserSession.getUserId(), amount, channel)
		   .subscribe(new Callback<BaseResult<PayResult>>() {
			   @Override public void onSuccess(BaseResult<PayResult> baseResult) {
				   ((BaseActivity) activity).dismissLoading();
				   PayResult data = baseResult.getResult();
				   LogUtils.e("支付结果：" + baseResult.getResult());
				   // With a null result, the loading closes but no payment sheet opens and the
				   // user sees no message.
				   if (data != null) {
					   Pingpp.createPayment(activity, gson.toJson(data));
				   }
			   }

			   @Override protected void onFailure(int httpCode, int userCode, String message) {
				   LogUtils.e("支付失败：httpCode：" + httpCode + "---userCode:" + userCode + "---message:" + message);
				   ToastUtils.show(activity, "充值失败");
				   ((BaseActivity) activity).dismissLoading();
			   }
		   });
	}

	/**
	 * 支付之后的回调
	 */
	public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		// Only the Pingpp payment request is handled; other request codes and any result code
		// other than RESULT_OK are ignored without a toast.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// data and its extras are read without null checks, so a RESULT_OK return must
				// carry them.
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");
				//支付完成代码
				if ("success".equals(result)) {
					ToastUtils.show(activity, "充值成功");
					// The host screen closes only on success; fail and cancel leave it open.
					activity.finish();
				} else if ("fail".equals(result)) {
					ToastUtils.show(activity, "充值失败");
				} else if ("cancel".equals(result)) {
					ToastUtils.show(activity, "取消充值");
				}
				// Logged for every OK return, including an unknown result string that gets no
				// toast.
				LogUtils.e("errorMsg:" + errorMsg);
				LogUtils.e("extraMsg:" + extraMsg);
			}
		}
	}

	/**
	 * A fixed one-cent tip: the positive button sends 0.01 straight to dashang with no input.
	 */
	public void normal(final String coveruserid, final String dynamicid) {
		if (!UserSession.isLogin()) {
			ToastUtils.show(activity, "您还没有登录不能打赏");
			return;
		}
		// equals is called on coveruserid, so it must not be null; a match with the current user
		// blocks tipping oneself.
		if (coveruserid.equals(UserSession.getUserId())) {
			ToastUtils.show(activity, "拒绝孤芳自赏");
			return;
		}
		AlertDialog mAlertDialog = new AlertDialog(activity).builder()
															.setMsg("一分钱也是爱")
															.setCancelable(true)
															.setPositiveButton("赏", new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	dashang(coveruserid, dynamicid, 0.01);
																}
															});
		mAlertDialog.setNegativeButton("不赏了", null);
		mAlertDialog.show();
	}

	public void tuhao(final String coveruserid, final String dynamicid) {
		if (!UserSession.isLogin()) {
			ToastUtils.show(activity, "您还没有登录不能打赏");
			return;
		}
		if (coveruserid.equals(UserSession.getUserId())) {
			ToastUtils.show(activity, "拒绝孤芳自赏");
			return;
		}

		// The amount comes only from OnGetResultListener, not from the button listeners set below.
		AlertDialog mAlertDialog = new AlertDialog(activity).builderInput()
															.setTitle("开启土豪模式")
															.setCancelable(true)
															.setOnGetResultListener(new AlertDialog.OnGetResultListener() {
																@Override
																public void onClick(View v, double result) {
																	// Zero or negative input is dropped without a
																	// message, and no request is sent.
																	if (result > 0) {
																		dashang(coveruserid, dynamicid, result);
																	}
																}
															});
		// A null listener here; the tip is sent only through the result listener above.
		mAlertDialog.setPositiveButton("赏", null);
		mAlertDialog.setNegativeButton("不赏了", null);
		mAlertDialog.show();
	}

	private void dashang(final String coveruserid, final String dynamicid, final double amount) {
		// The amount is sent as amount + "", using Java's default double text, e.g. 0.01 gives
		// "0.01" and 5 gives "5.0".
		API.get(activity).userDynamicRewardRecord(
				LocalConfig.getToken(),
				UserSession.getUserId(),
				UserSession.getUserFullName(),
				coveruserid,
				dynamicid,
				amount + ""
		).subscribe(new Callback<BaseResult>() {
			@Override
			public void onSuccess(BaseResult baseResult) {
				LogUtils.e("打赏成功" + baseResult.getStatecode());
				// Reports the amount that was sent, not a value read from the response.
				if (listener != null) {
					listener.onSuccess(amount);
				}
			}

			@Override
			protected void onFailure(int httpCode, int userCode, String message) {
				LogUtils.e("打赏失败message:" + message + " httpCode:" + httpCode + "userCode:" + userCode);
				// Only four known codes, plus 0, map to toasts; any other userCode is only logged,
				// so the user sees nothing.
				switch (userCode) {
					case 20019:
						ToastUtils.show(activity, "账户余额不足");
						break;
					case 0:
					case 10001:
					case 10007:
						ToastUtils.show(activity, "打赏失败");
						break;
					case 20020:
						ToastUtils.show(activity, "只能打赏一次");
						break;
				}
			}
		});
	}


	public void setOnDaShangSuccessListener(OnDaShangSuccessListener listener) {
		this.listener = listener;
	}

	public interface OnDaShangSuccessListener {
		void onSuccess(double amount);

	}
}
