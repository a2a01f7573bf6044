/*
 * Base activity that registers itself with BaseActivityManager in onCreate and unregisters in
 * onDestroy, so finishAllActivity reaches every open screen; it also offers a short toast helper.
 */
package com.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 所有界面的基类：登记到BaseActivityManager，提供提示
 */
public class HttpRequestActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivityManager.getInstance().addActivity(this);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		BaseActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
