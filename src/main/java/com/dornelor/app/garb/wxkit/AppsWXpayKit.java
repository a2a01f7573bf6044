/*
 * Holds payment settings as static fields, plus the order parameter key names. NOTIFY_URL is built
 * once, when the class initializes, by appending a fixed path to Constans.baseUrl. APP_ID and
 * MCH_ID are not final, so code can reassign them at runtime.
 */
package com.dornelor.app.garb.wxkit;

import com.dornelor.app.garb.ipconfig.Constans;

public class AppsWXpayKit {
	public static String APP_ID = "YOUR_WX_APP_ID";
	public static String MCH_ID = "YOUR_MCH_ID";
	public static final String API_KEY = "YOUR_API_KEY";
	/**
	 * Fixed at class load, so a later change to Constans.baseUrl does not change this value.
	 */
	public static final String NOTIFY_URL = Constans.baseUrl + "payRecord_notifyByWeChatPay.action";

	public static final String ORDER_BODY = "body";//商品描述

	public static final String ORDER_NOTIFY_URL = "notify_url";//通知地址
	public static final String ORDER_ID = "order_id";//订单id --自定义
	public static final String ORDER_TRADE_NO = "out_trade_no";//订单号
	public static final String ORDER_TOTAL_FEE = "total_fee";//总价
	public static final String ORDER_PAY_TYPE = "pay_type";//支付方式
}
