/*
 * Stand-in for the Ping++ payment SDK (billing; no registry serves it). createPayment opens the
 * SDK's PaymentActivity for a result, as the real SDK does, and it answers unpaid: no payment
 * channel can be reached here, so pay_result is "fail", never "success".
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1;

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class).putExtra("charge", charge),
                REQUEST_CODE_PAYMENT);
    }
}
