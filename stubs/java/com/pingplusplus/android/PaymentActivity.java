/*
 * Stand-in for Ping++'s PaymentActivity (see Pingpp): it finishes at once with the result
 * pay_result "fail" and an error_msg; nothing is paid.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail")
                .putExtra("error_msg", "no payment channel").putExtra("extra_msg", ""));
        finish();
    }
}
