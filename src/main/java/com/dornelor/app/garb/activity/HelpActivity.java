/*
 * Loads help content from the server and renders it in a WebView. On start it posts the stored
 * session id to the help endpoint while a loading dialog is shown. When the reply has status "1",
 * its HTML is loaded into the page. Any other status goes to CheckUntil.showError with the
 * server's status and description.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class HelpActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener{
	private WebView help_webview;
	private LoadDialog loadDialog;
	private AppHttpRequest request;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(this).inflate(
				R.layout.title_c_textview, null);
		title.setText(getResources().getString(R.string.help));
		titleBar.setCenterView(title);
		
		View view = LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(view);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			
			@Override
			public void onRightClick(View v) {
				
			}
			
			@Override
			public void onLeftClick(View v) {
				  HelpActivity.super.onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_help_layout);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		request = new AppHttpRequest(this);
		help_webview = (WebView) findViewById(R.id.help_webview);
		// JavaScript is enabled on these settings so that scripts in the returned HTML can run.
		WebSettings mWebSettings = help_webview.getSettings();
		// 设置是否支持JavaScript脚本
		mWebSettings.setJavaScriptEnabled(true);
		postData();
	}
	
	private void postData(){
		// Falls back to an empty session id when none is stored, and the request is still sent.
		String sessionid = (String) AppsLocalConfig.readConfig(this,
				"sessionid", "sessionid", "",
				AppsLocalConfig.TYPE_STRING);
		String helpUrl = Constans.baseUrl + Constans.helpUrl;
		Map<String,String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		loadDialog.show();
		request.post(this, helpUrl, params);
		
	}

	@Override
	public void httpRequestDidFinish(String content) {
		loadDialog.dismiss();
		// A null or empty reply leaves the WebView blank.
		if(content != null){
			if(!content.equals("")){
				ReWardVo rewardVo = new Gson().fromJson(content, ReWardVo.class);
				if(rewardVo.getStatus().equals("1")){
					 // The HTML is loaded from a string with "about:blank" as its base URL, so
					 // relative links and resources in it have no server origin to resolve
					 // against.
					 help_webview.loadDataWithBaseURL("about:blank", rewardVo.getResult().getContext(), "text/html", "utf-8", null);
				}else{
					// A non-success status is handled by CheckUntil instead of a plain toast, with
					// the status and description passed through unchanged.
					new CheckUntil().showError(this, rewardVo.getStatus(), rewardVo.getDesc());
				}
			}
		}
		
	}

	@Override
	public void httpRequestDidFail(String error) {
		// On transport failure the dialog is dismissed and the error is shown; no retry is made.
		loadDialog.dismiss();
		showToast(error);
	}
}
