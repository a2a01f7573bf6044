/*
 * Shows the outcome of a payment from the extras of the launching Intent. initTitle builds the
 * title bar and keeps its center TextView in a field. initView then inflates the content layout,
 * and initUI fills the title, icon and description for either success or failure. An extra "what"
 * equal to "0" selects success and any other value selects failure; both branches print the
 * order_code extra. The continue button closes every activity tracked by BaseActivityManager.
 */
package com.dornelor.app.garb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.dornelor.app.garb.R;

/**
 *	      支付结果
 */
public class PayResultActivity extends BaseActivity {
	/**
	 * Kept as a field because initTitle creates it and initUI later sets its text, so initUI
	 * relies on initTitle having run first.
	 */
	private TextView title;
	
	//图片
	private ImageView order_discription_imageview;
	//订单描述
	private TextView order_discription;
	//订单编号
	private TextView order_code;
	//继续购物
	private TextView continues;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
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
		setMyContentView(R.layout.activity_pay_result_layout);
		initUI();
		initListener();
	}
	
	private void initUI() {
		final String what = getIntent().getStringExtra("what");
		String order_codeStr = getIntent().getStringExtra("order_code");
		order_discription_imageview = (ImageView) findViewById(R.id.order_discription_imageview);
		order_discription = (TextView) findViewById(R.id.order_discription);
		order_code = (TextView) findViewById(R.id.order_code);
		continues = (TextView) findViewById(R.id.continues);
		
		// Only the exact string "0" counts as success, so "1" and "" both fall into the failure
		// branch.
		if (what.equals("0")) {
			title.setText("支付成功");
			order_discription_imageview.setBackgroundResource(R.drawable.apply_success);
			order_discription.setText("恭喜，下单成功！");
			order_code.setText("订单编号：" + order_codeStr);
		}else {
			title.setText("支付失败");
			order_discription_imageview.setBackgroundResource(R.drawable.apply_fail);
			order_discription.setText("抱歉，支付失败！");
			order_code.setText("订单编号：" + order_codeStr);
		}
	}
	
	private void initListener() {
		continues.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes every activity registered with BaseActivityManager, not only this
				// screen.
				BaseActivityManager.getInstance().finishAllActivity();
			}
		});
	}

}
