/*
 * Edits the user's personal signature. The current text arrives as the "person_tip" Intent extra
 * and prefills the EditText. The confirm button rejects blank input and otherwise posts the
 * trimmed text together with the stored session id and user id. The activity is its own
 * AppHttpRequest listener, so the reply reaches httpRequestDidFinish. That method closes the
 * screen when the status is "1" and passes any other status to CheckUntil.showError. The
 * LoadDialog is shown before the post and dismissed in both callbacks.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;

import java.util.HashMap;
import java.util.Map;

/**
 *	      修改个人签名
 */
public class PersonalTipActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener{
	
	/**
	 * Initial signature passed in by the caller; it is used only to prefill the edit field.
	 */
	private String person_tip;
	
	//编辑个人签名
	private EditText personal_tip;
	
	//确定
	private TextView sure;
	
	//POST请求
	private AppHttpRequest request;
	
	//LoadDialog
	private LoadDialog loadDialog;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
		title.setText(getResources().getString(R.string.qianming));
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			
			@Override
			public void onRightClick(View v) {
				
			}
			
			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_personal_tip_layout);
		
		request = new AppHttpRequest(this);
		loadDialog = new LoadDialog(PersonalTipActivity.this, R.style.DialogTheme);
		personal_tip = (EditText) findViewById(R.id.personal_tip);
		sure = (TextView) findViewById(R.id.sure);
		person_tip = getIntent().getStringExtra("person_tip");
		personal_tip.setText(person_tip);
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Because the text is trimmed, whitespace-only input counts as empty: "  " shows
				// the prompt toast and sends nothing.
				if (personal_tip.getText().toString().trim().equals("")) {
					showToast("请输入个性签名");
				}else {
					postData();
				}
			}
		});
	}
	
	private void postData() {
		// Both values come from local config with "" as the default, so if nothing was stored the
		// request carries empty strings rather than leaving the parameters out.
		final String sessionid = (String) AppsLocalConfig.readConfig(PersonalTipActivity.this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		final String user_id = (String) AppsLocalConfig.readConfig(PersonalTipActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		final String changeUserMessageUrl = Constans.baseUrl + Constans.changeUserMessageUrl;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("person_tip", personal_tip.getText().toString().trim());
		params.put("sessionid", sessionid);
		params.put("user_id", user_id);
		
		// Shown before the post so it covers the whole request; each result callback dismisses it.
		loadDialog.show();
		request.post(this, changeUserMessageUrl, params);
	}
	
	@Override
	public void httpRequestDidFinish(String response) {
		// Dismissed first so the dialog closes even when the response is empty and nothing else
		// happens.
		loadDialog.dismiss();
		
		if (response != null && !response.equals("")) {
			Gson gson = new Gson();
			CommentVo commentVo = gson.fromJson(response, CommentVo.class);
			// Status "1" means the change was accepted; the activity then finishes without setting
			// a result for the caller.
			if (commentVo.getStatus().equals("1")) {
				PersonalTipActivity.this.finish();
			}else {
				new CheckUntil().showError(PersonalTipActivity.this, commentVo.getStatus(), commentVo.getDesc());
			}
		}
	}

	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();
		// Shows the failure text from AppHttpRequest unchanged.
		showToast(response);
	}

}
