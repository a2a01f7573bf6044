package com.dornelor.app.garb.ipconfig;

/**
 * 为了刷新数据传过来的判断值
 */
public class WhatInput {

	/**
	 * 微信支付的结果回调通知
	 */
	public static int WECHAT_PAY_RESULT = 1;
}
