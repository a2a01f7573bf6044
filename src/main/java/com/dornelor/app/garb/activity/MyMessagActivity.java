/*
 * Shows the current user's messages. During view setup it posts the stored session id and user id
 * to the message endpoint, and on a status "1" response replaces the list and passes it to
 * MyMessageAdapter. Server errors go to CheckUntil and transport failures to a toast.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.MyMessageAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.MessageVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessagActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener {

	private ListView my_message_listview;
	private MyMessageAdapter myMessageAdapter;
	/**
	 * Replaced by the server's rows on each successful load; starts empty so the adapter can be
	 * attached before data arrives.
	 */
	private List<MessageVo.RowsBean> list = new ArrayList<>();
	private LoadDialog loadDialog;
	private AppHttpRequest request;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
		title.setText("我的消息");
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				MyMessagActivity.super.onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_my_message_layout);
		my_message_listview = (ListView) findViewById(R.id.my_message_listview);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		request = new AppHttpRequest(this);
		myMessageAdapter = new MyMessageAdapter(this, list);
		my_message_listview.setAdapter(myMessageAdapter);
		// Loaded once per creation; there is no refresh when returning to this screen.
		postData();
	}

	private void postData() {
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		String myMessageUrl = Constans.baseUrl + Constans.MyMessageUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("user_id", user_id);
		// Shown before the post and dismissed in both result callbacks.
		loadDialog.show();
		request.post(this, myMessageUrl, params);
	}

	@Override
	public void httpRequestDidFinish(String response) {
		loadDialog.dismiss();
		// With a null or empty response only the dialog is dismissed and the list keeps its old
		// contents.
		if (response != null && !response.equals("")) {
			MessageVo messageVo = new Gson().fromJson(response, MessageVo.class);
			if (messageVo.getStatus().equals("1")) {
				list = messageVo.getRows();
				// setCount takes the context first here and receives the new list, since the field
				// was just reassigned.
				myMessageAdapter.setCount(this, list);
			} else {
				// Non-success statuses and their desc are passed to CheckUntil.showError.
				new CheckUntil().showError(this, messageVo.getStatus(), messageVo.getDesc());
			}

		}
	}

	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();
		showToast(response);
	}
}
