/*
 * Holds the merchant identifiers placed in every order string, and the server notify URL built
 * from Constans.baseUrl.
 */
package com.dornelor.app.garb.apliaykit;

import com.dornelor.app.garb.ipconfig.Constans;

/**
 * 支付宝支付的设置
 */
public class AppsAlipayKit {
	public static String PARTNER = "YOUR_ALIPAY_PARTNER";
	public static String SELLER = "YOUR_ALIPAY_SELLER";
	public static final String NOTIFY_URL = Constans.baseUrl + "payRecord_notifyByAliPay.action";
}
