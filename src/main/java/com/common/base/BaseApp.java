/*
 * At application start, registers one chat message listener that sends a broadcast with action
 * "kefu" for every batch of received messages; receivers decide what to show.
 */
package com.common.base;

import android.app.Application;
import android.content.Intent;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 应用的Application：启动时监听客服消息，来消息时发出"kefu"广播（主页显示红点）
 */
public class BaseApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
			@Override
			public void onMessageReceived(List<EMMessage> messages) {
				sendBroadcast(new Intent("kefu"));
			}
		});
	}
}
