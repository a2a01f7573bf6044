/*
 * Receives the payment result from WeChat. onCreate hands its starting intent to the SDK with this
 * object as the handler and then closes at once. onResp keeps only the error code of pay
 * responses, in the static WhatInput.WECHAT_PAY_RESULT.
 */
package com.dornelor.app.garb.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dornelor.app.garb.ipconfig.WhatInput;
import com.dornelor.app.garb.wxpay.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页面：记下支付结果后关闭，由下单页面在onResume中打开支付结果页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Constants.APP_ID).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Other response types are ignored, which leaves the stored result untouched.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			WhatInput.WECHAT_PAY_RESULT = resp.errCode;
		}
	}
}
