/*
 * Loads the points-rule page. When the screen is built it posts the stored session id to the rule
 * URL and shows a loading dialog. On a status "1" reply it renders the returned HTML in a WebView;
 * other statuses go to CheckUntil.showError.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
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
 * @ClassName: RewardRuleActivity
 * @Description: 积分规则
 */
public class RewardRuleActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener{

	/**顶部下划线*/
	private LinearLayout line_top;
	/**积分规则webview*/
	private WebView reward_rule_webview;
	/**加载框*/
	private LoadDialog loadDialog;
	/**网路请求*/
	private AppHttpRequest request;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView titleView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.title_c_textview, null);
		titleView.setText(getResources().getString(R.string.reward_rule));
		titleBar.setCenterView(titleView);
		View leftView = LayoutInflater.from(this).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(leftView);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View view) {
				
			}

			@Override
			public void onLeftClick(View view) {
				RewardRuleActivity.super.onBackPressed();
			}
		});
	}
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_reward_rule_layout);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		request = new AppHttpRequest(this);
		line_top = (LinearLayout)findViewById(R.id.line_top);
		// The top divider is hidden and the WebView made visible for this screen.
		line_top.setVisibility(View.GONE);
		reward_rule_webview = (WebView)findViewById(R.id.reward_rule_webview);
		reward_rule_webview.setVisibility(View.VISIBLE);
		// With JavaScript enabled, scripts inside the returned rule HTML can run.
		reward_rule_webview.getSettings().setJavaScriptEnabled(true);
		postData();
	}
	/**
	 * 获取积分规则
	 * **/
	private void postData(){
		// Reads the session id from local config and gets "" when none is stored. The empty value
		// is still sent.
		String sessionid = (String)AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String rewardRuleUrl = Constans.baseUrl + Constans.rewardRuleUrl;
		Map<String,String> params = new HashMap<String,String>();
		params.put("sessionid", sessionid);
		// The dialog is shown before the post, and both callbacks dismiss it, so it closes whether
		// the request succeeds or fails.
		loadDialog.show();
		request.post(this, rewardRuleUrl, params);
	}
	@Override
	public void httpRequestDidFinish(String result) {
		loadDialog.dismiss();
		// An empty or null reply leaves the WebView blank and shows no message.
		if(result != null && !result.equals("")){
			Gson gson = new Gson();
			ReWardVo reWardVo = gson.fromJson(result, ReWardVo.class);
			if(reWardVo.getStatus().equals("1")){
				// The HTML string from getResult().getContext() is loaded as UTF-8 text/html with
				// "about:blank" as the base URL, so no real page address is used.
				reward_rule_webview.loadDataWithBaseURL("about:blank", reWardVo.getResult().getContext(), "text/html","utf-8", null);
			}else{
				// Any status other than "1" passes its status and desc to CheckUntil.showError,
				// which chooses how to report it.
				CheckUntil checkUntil = new CheckUntil();
				checkUntil.showError(this, reWardVo.getStatus(), reWardVo.getDesc());
			}
		}
		
	}

	@Override
	public void httpRequestDidFail(String error) {
		loadDialog.dismiss();
		// A failed request shows the error text as a toast, and the page stays empty.
		showToast(error);		
		
	}


}
