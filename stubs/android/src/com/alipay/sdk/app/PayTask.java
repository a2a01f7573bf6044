package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment (not the real SDK: no payment is made). A payment answers with a
 * failed result, unless a test has set {@link #paid}.
 */
public class PayTask {
    /** Set only by tests: payments then answer paid. */
    public static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once and ignores showLoading; Alipay's pay blocks its thread while the user pays
     * in the Alipay app.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
