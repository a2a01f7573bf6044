/*
 * Shows a contact phone number fetched from the server and lets the user call it. initView builds
 * the views and at once posts the stored session id. The reply arrives in httpRequestDidFinish,
 * which parses it into ReWardVo and writes the result text into phone_number. Tapping call_text
 * then dials whatever phone_number shows at that moment, so the call target depends on the request
 * having succeeded.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.ReWardVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系我们
 *
 */
public class ConnectUsActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener {

	/**
	 * Set only by a successful response; its text is the number the call button dials.
	 */
	private TextView phone_number;
	private TextView call_text;
	private AppHttpRequest request;
	private LoadDialog loadDialog;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View centerView = LayoutInflater.from(this).inflate(
				R.layout.title_c_textview, null);
		TextView title_text = (TextView) centerView;
		title_text.setText(getResources().getString(R.string.connect_us));
		titleBar.setCenterView(title_text);

		View leftView = LayoutInflater.from(this)
				.inflate(R.layout.title_back, null);
		titleBar.setLeftView(leftView);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				ConnectUsActivity.super.onBackPressed();
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_reward_rule_layout);

		request = new AppHttpRequest(this);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);

		phone_number = (TextView) findViewById(R.id.phone_number);
		call_text = (TextView) findViewById(R.id.call_text);

		// Runs after request and loadDialog are created above, because postData uses both.
		postData();

		call_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call straight away rather than opening the dialer; the
				// shown text is trimmed before it is appended to the tel: scheme.
				Intent cIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone_number.getText().toString().trim()));
				startActivity(cIntent);
			}
		});
	}

	private void postData() {
		// Falls back to an empty session id when none is stored, and the request is still sent.
		String sessionid = (String) AppsLocalConfig.readConfig(
				ConnectUsActivity.this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);

		String connectUsUrl = Constans.baseUrl + Constans.connectUsUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);

		loadDialog.show();
		request.post(ConnectUsActivity.this, connectUsUrl, params);
	}

	@Override
	public void httpRequestDidFinish(String response) {
		loadDialog.dismiss();

		// An empty or null body is ignored without a message; the loading dialog has already been
		// dismissed, so the screen keeps its current text.
		if (response != null && !response.equals("")) {
			ReWardVo reWardVo = new Gson().fromJson(response, ReWardVo.class);
			// Status "1" means success; any other status is passed with its description to
			// CheckUntil for display.
			if (reWardVo.getStatus().equals("1")) {
				phone_number.setText(reWardVo.getResult().getContext());
			}else{
				new CheckUntil().showError(this, reWardVo.getStatus(), reWardVo.getDesc());
			}
		}
	}

	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();
		showToast(response);
	}

}
