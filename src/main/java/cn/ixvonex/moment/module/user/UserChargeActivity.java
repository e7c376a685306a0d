/*
 * Provides a recharge screen. The user types an amount and picks a payment method from an
 * ActionSheetDialog, and the chosen label is written into mWay's text. On commit, pay() reads that
 * text back and passes the amount to PayHolder.wxpay or PayHolder.alipay. The chosen method is
 * stored only as mWay's displayed text. Activity results are forwarded to the holder so it can
 * handle the payment outcome.
 */
package cn.ixvonex.moment.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.pay.holder.PayHolder;
import cn.ixvonex.moment.component.pay.view.ActionSheetDialog;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;

public class UserChargeActivity extends BaseActivity implements View.OnClickListener, ActionSheetDialog.OnSheetItemClickListener{
    IconFontTextView back;
    TextView title;
    EditText mAmount;
    TextView mWay;
    Button mCommit;

    /**
     * Created in initData with this activity, and used both by pay() and by onActivityResult.
     */
    PayHolder holder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_charge);
        initView();
        initData();
        initEvent();
    }
    private void initView() {
        title = $(R.id.title);
        back = $(R.id.back);
        mAmount = $(R.id.user_charge_amount);
        mWay = $(R.id.user_charge_way);
        mCommit = $(R.id.user_charge_commit);
    }
    private void initData() {
        title.setText("充值");
        holder = new PayHolder(this);
    }
    private void initEvent() {
        back.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mWay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_charge_way:
                chooseWay();
                break;
            case R.id.user_charge_commit:
                pay();
                break;
        }
    }

    /**
     * Both sheet items use this activity as their listener, so the user's choice arrives in
     * onClick(int) rather than in onClick(View).
     */
    private void chooseWay(){
        new ActionSheetDialog(this).builder()
                .setTitle("充值方式")
                .addSheetItem("微信", ActionSheetDialog.SheetItemColor.Blue,
                        this)
                .addSheetItem("支付宝", ActionSheetDialog.SheetItemColor.Blue,
                        this)
                .show();
    }


    /**
     * Checks the amount first and then the method. The amount is passed on as the raw string with
     * no numeric check here. If mWay holds text that matches neither label, nothing happens.
     */
    private void pay(){
        String amount = mAmount.getText().toString();
        if(TextUtils.isEmpty(amount)){
            ToastUtils.show(this,"请输入充值金额");
        }else if(TextUtils.isEmpty(mWay.getText().toString())){
            ToastUtils.show(this , "请选择充值方式");
        }else if("微信".equals(mWay.getText().toString())){
            holder.wxpay(amount);
        }else if("支付宝".equals(mWay.getText().toString())){
            holder.alipay(amount);
        }
    }

    /**
     * Case 1 sets the first label added in chooseWay and case 2 sets the second; any other value
     * leaves mWay unchanged.
     */
    @Override
    public void onClick(int which) {
        switch (which) {
            case 1:
                mWay.setText("微信");
                break;

            case 2:
                mWay.setText("支付宝");
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the holder after the default handling, without filtering by
        // requestCode here.
        super.onActivityResult(requestCode, resultCode, data);
        holder.onActivityResult(requestCode,resultCode,data);
    }
}
