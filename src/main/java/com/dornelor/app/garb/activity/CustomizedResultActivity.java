/*
 * Confirmation screen shown after a submission succeeds. Its title bar back arrow and its
 * continues button both leave the screen, and it loads or sends no data.
 */
package com.dornelor.app.garb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.dornelor.app.garb.R;

/**
 * 提交成功页面
 *
 */
public class CustomizedResultActivity extends BaseActivity{
	private TextView continues;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View centerView = LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
		TextView title_text=(TextView)centerView;
		title_text.setText(getResources().getString(R.string.customized_result));
		titleBar.setCenterView(title_text);
		
		View leftView = LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(leftView);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			
			@Override
			public void onRightClick(View v) {
				
			}
			
			@Override
			public void onLeftClick(View v) {
				// Hands off to the inherited back handling rather than closing the screen here.
				CustomizedResultActivity.super.onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_customized_result_layout);
		
		continues=(TextView)findViewById(R.id.continues);
		
		continues.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() closes only this screen and returns to whatever activity lies beneath
				// it in the back stack; it does not open any screen itself.
				finish();
			}
		});
	}

}
