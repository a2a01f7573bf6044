/*
 * Builds and sends a WeChat pay request. createPayReq fills a PayReq from the prepay id and the
 * app constants and signs it, then pay registers the app and sends it, so a caller needs both
 * calls in that order.
 */
package com.dornelor.app.garb.wxpay;

import android.content.Context;

import com.dornelor.app.garb.until.CheckUntil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付：按预支付id生成签名的支付请求并调起微信
 */
public class WXPayController {
	public IWXAPI msgApi;

	public WXPayController(Context context) {
		msgApi = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
	}

	public PayReq createPayReq(String prepayid) {
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepayid;
		req.packageValue = "Sign=WXPay";
		// A fresh random string for each request: a UUID has 36 characters, and dropping its four
		// hyphens leaves 32 hex digits.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds, not milliseconds: 1234567 ms becomes "1234".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// TreeMap sorts by key, so the string is built in the order appid, noncestr, package,
		// partnerid, prepayid, timestamp.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		// The key comes last, after the trailing '&', as in "appid=A&...&timestamp=T&key=K", and
		// the uppercased MD5 of that whole string becomes the sign.
		sb.append("key=").append(Constants.API_KEY);
		req.sign = CheckUntil.getEncodeByMD5(sb.toString()).toUpperCase();
		return req;
	}

	public void pay(PayReq req) {
		msgApi.registerApp(Constants.APP_ID);
		msgApi.sendReq(req);
	}
}
