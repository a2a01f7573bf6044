/*
 * Starts an Alipay payment from an order map and reports the outcome to one listener on the main
 * thread. defaultClient returns one shared instance and updates its context on each call; payOrder
 * casts that context to Activity. payOrder builds the order string and runs the blocking
 * PayTask.pay on a new thread. It then posts back to the main looper, where field reads
 * resultStatus, result or memo from the reply.
 */
package com.dornelor.app.garb.apliaykit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：按订单信息调起支付，结果交给监听者
 */
public class AppsAlipayClient {
	private static AppsAlipayClient client;
	private Context context;
	private AppsAlipayClientListener listener;
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread even though pay runs on
	 * a worker thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized AppsAlipayClient defaultClient(Context context) {
		if (client == null) {
			client = new AppsAlipayClient();
		}
		client.context = context;
		return client;
	}

	public void setAlipayClientListener(AppsAlipayClientListener listener) {
		this.listener = listener;
	}

	/**
	 * @param order orderNo、orderTitle、orderDesc、orderPrice、notifyURL
	 */
	public void payOrder(Map<String, String> order) {
		final String orderInfo = "partner=\"" + AppsAlipayKit.PARTNER + "\"&seller_id=\"" + AppsAlipayKit.SELLER
				+ "\"&out_trade_no=\"" + order.get("orderNo") + "\"&subject=\"" + order.get("orderTitle")
				+ "\"&body=\"" + order.get("orderDesc") + "\"&total_fee=\"" + order.get("orderPrice")
				+ "\"&notify_url=\"" + order.get("notifyURL")
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		final PayTask task = new PayTask((Activity) context);
		// The listener is captured at call time, so a listener set later does not receive this
		// payment's result.
		final AppsAlipayClientListener payListener = listener;
		new Thread(new Runnable() {
			public void run() {
				final String result = task.pay(orderInfo, true);
				handler.post(new Runnable() {
					public void run() {
						if (payListener == null) {
							return;
						}
						// Only a resultStatus of exactly 9000 goes to success, with the result
						// field. Anything else, including a missing field (""), goes to fail with
						// memo.
						if ("9000".equals(field(result, "resultStatus"))) {
							payListener.alipayClientDidPaySuccess(AppsAlipayClient.this, field(result, "result"));
						} else {
							payListener.alipayClientDidPayFail(AppsAlipayClient.this, field(result, "memo"));
						}
					}
				});
			}
		}).start();
	}

	/** 支付结果 resultStatus={..};memo={..};result={..} 里的一项 */
	private static String field(String result, String key) {
		// Finds key={ and returns the text up to the next closing brace. For example, key
		// resultStatus in resultStatus={9000};memo={} starts at 0, skips 14 characters and returns
		// 9000. A missing key gives an empty string.
		int start = result.indexOf(key + "={");
		if (start < 0) {
			return "";
		}
		start += key.length() + 2;
		return result.substring(start, result.indexOf("}", start));
	}

	public interface AppsAlipayClientListener {
		void alipayClientDidPaySuccess(AppsAlipayClient client, String result);

		void alipayClientDidPayFail(AppsAlipayClient client, String result);
	}
}
