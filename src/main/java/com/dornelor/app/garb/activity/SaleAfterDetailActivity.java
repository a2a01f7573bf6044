/*
 * Shows the detail screen for one after-sale request. Every value comes from Intent extras, and
 * the status and type codes decide which rows, texts and button appear. The single button either
 * opens the logistics form (action "1") or asks the user to confirm receipt (action "2").
 * Confirming posts the id and stored session id, and when the reply status is "1" it closes the
 * screen and broadcasts "refresh_sale". The screen registers for that same broadcast in initUI and
 * finishes when it arrives, then unregisters in onDestroy.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.CommonDialog;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;

import java.util.HashMap;
import java.util.Map;

public class SaleAfterDetailActivity extends BaseActivity implements CommonDialog.CommonDialogListener,
		AppHttpRequest.AppsHttpRequestListener {

	private LoadDialog loadDialog;
	private CommonDialog commonDialog;
	
	private TextView apply_sale_icon, apply_sale_status, apply_sale_description;
	private TextView write_btn;
	private TextView back_price;
	private TextView sale_after_remark;
	private TextView sale_after_code;
	private TextView sale_after_time;
	private TextView sale_after_type;
	private LinearLayout price_line;
	private TextView refund_time;
	private TextView refund_price;
	private LinearLayout wuliu_line;
	private TextView wuliu_name;
	private TextView wuliu_code;
	private LinearLayout refund_price_line;
	private LinearLayout refund_time_line;
	private AppHttpRequest request;
	/**
	 * Decides what the button does. It stays "1" unless status "7" switches it to "2"; statuses 1,
	 * 3, 4, 5, 6 and 8 hide the button, so action has no effect for them.
	 */
	private String action = "1";
	
	/**
	 * Filled from Intent extras of the same names in initUI. status is compared with equals for
	 * every request and type for statuses "2" and "7", so those extras must be present or initUI
	 * throws a NullPointerException.
	 */
	private String id, status_tip, type_tip, type, status, remark, return_no, return_time, return_price, deliver_name, deliver_no, refund_date;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(SaleAfterDetailActivity.this).inflate(
				R.layout.title_c_textview, null);
		title.setText("售后详情");
		titleBar.setCenterView(title);
		
		View back = LayoutInflater.from(SaleAfterDetailActivity.this).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				// Calls the superclass back handling directly, so the back view in the title bar
				// closes the screen like the system back key.
				SaleAfterDetailActivity.super.onBackPressed();
			}
		});
		
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// The content layout must be set before initUI, because initUI looks up every row by id in
		// it.
		setMyContentView(R.layout.activity_sale_after_detail_layout);
		initUI();
		initListener();
	}
	
	private void initUI(){
		commonDialog = new CommonDialog(this, R.style.DialogTheme, this);
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		request = new AppHttpRequest(this);
		id = getIntent().getStringExtra("id");
		status_tip = getIntent().getStringExtra("status_tip");
		type_tip = getIntent().getStringExtra("type_tip");
		type = getIntent().getStringExtra("type");
		status = getIntent().getStringExtra("status");
		remark = getIntent().getStringExtra("remark");
		return_no = getIntent().getStringExtra("return_no");
		return_time = getIntent().getStringExtra("return_time");
		return_price = getIntent().getStringExtra("return_price");
		deliver_name = getIntent().getStringExtra("deliver_name");
		deliver_no = getIntent().getStringExtra("deliver_no");
		refund_date = getIntent().getStringExtra("refund_date");
		
		apply_sale_icon = (TextView)findViewById(R.id.apply_sale_icon);
		apply_sale_status = (TextView)findViewById(R.id.apply_sale_status);
		apply_sale_description = (TextView)findViewById(R.id.apply_sale_description);
		sale_after_type = (TextView)findViewById(R.id.sale_after_type);
		sale_after_remark = (TextView)findViewById(R.id.sale_after_remark);
		sale_after_code = (TextView)findViewById(R.id.sale_after_code);
		sale_after_time = (TextView)findViewById(R.id.sale_after_time);
		write_btn = (TextView)findViewById(R.id.write_btn);
		price_line = (LinearLayout)findViewById(R.id.price_line);
		back_price = (TextView)findViewById(R.id.back_price);
		refund_price = (TextView)findViewById(R.id.refund_price);
		refund_time = (TextView)findViewById(R.id.refund_time);
		refund_price_line = (LinearLayout)findViewById(R.id.refund_price_line);
		refund_time_line = (LinearLayout)findViewById(R.id.refund_time_line);
		wuliu_line = (LinearLayout)findViewById(R.id.wuliu_line);
		wuliu_name = (TextView)findViewById(R.id.wuliu_name);
		wuliu_code = (TextView)findViewById(R.id.wuliu_code);
		
		sale_after_type.setText(type_tip);
		sale_after_remark.setText(remark);
		sale_after_code.setText(return_no);
		sale_after_time.setText(return_time);
		// Both price rows show the same return_price value. String concatenation turns a missing
		// extra into "￥null", for example.
		back_price.setText("￥"+return_price);
		refund_time.setText(refund_date);
		refund_price.setText("￥"+return_price);
		// Each status branch sets the icon, the texts and the visibility of the rows it names.
		// Rows a branch does not touch keep their layout visibility; status "8", for instance,
		// leaves the refund rows and the logistics row as the layout defines them. An unknown
		// status changes nothing beyond the plain texts set above.
		if(status.equals("1")){
			apply_sale_icon.setBackgroundResource(R.drawable.apply_success);
			apply_sale_status.setText("审核中");
			apply_sale_description.setText("请耐心等候");
			refund_price_line.setVisibility(View.GONE);
			refund_time_line.setVisibility(View.GONE);
			write_btn.setVisibility(View.GONE);
			price_line.setVisibility(View.GONE);
			wuliu_line.setVisibility(View.GONE);
		}else if(status.equals("2")){
			action = "1";
			apply_sale_icon.setBackgroundResource(R.drawable.apply_success);
			apply_sale_status.setText("已通过");
			apply_sale_description.setText("您的申请已通过");
			//申请通过
			refund_price_line.setVisibility(View.GONE);
			refund_time_line.setVisibility(View.GONE);
			write_btn.setVisibility(View.VISIBLE);
			wuliu_line.setVisibility(View.GONE);
			if(type.equals("1")){
				refund_price_line.setVisibility(View.VISIBLE);
				price_line.setVisibility(View.VISIBLE);
			}else if(type.equals("2")){
				refund_price_line.setVisibility(View.GONE);
				price_line.setVisibility(View.GONE);
			}
			// Combined with action "1", this button opens the logistics form for the approved
			// request.
			write_btn.setText("填写物流");
		}else if(status.equals("3")){
			apply_sale_icon.setBackgroundResource(R.drawable.apply_fail);
			apply_sale_status.setText("不通过");
			apply_sale_description.setText("您的申请不通过");
			//申请不通过
			refund_price_line.setVisibility(View.GONE);
			refund_time_line.setVisibility(View.GONE);
			price_line.setVisibility(View.GONE);
			write_btn.setVisibility(View.GONE);
			wuliu_line.setVisibility(View.GONE);
		}else if(status.equals("4")){
			apply_sale_icon.setBackgroundResource(R.drawable.apply_success);
			apply_sale_status.setText("商品寄回中");
			apply_sale_description.setText("请耐心等候卖家收货");
			//已填写物流，等待卖家收货
			refund_price_line.setVisibility(View.GONE);
			refund_time_line.setVisibility(View.GONE);
			price_line.setVisibility(View.GONE);
			write_btn.setVisibility(View.GONE);
			// Shows the carrier name and number the user already entered, taken from the
			// deliver_name and deliver_no extras.
			wuliu_line.setVisibility(View.VISIBLE);
			wuliu_name.setText(deliver_name);
			wuliu_code.setText(deliver_no);
		}else if(status.equals("5")){
			apply_sale_icon.setBackgroundResource(R.drawable.apply_success);
			apply_sale_status.setText("退货换货成功");
			apply_sale_description.setText("期待下一次的合作,谢谢");
			refund_price_line.setVisibility(View.GONE);
			refund_time_line.setVisibility(View.GONE);
			price_line.setVisibility(View.GONE);
			write_btn.setVisibility(View.GONE);
			wuliu_line.setVisibility(View.GONE);
		}else if(status.equals("6")){
			apply_sale_icon.setBackgroundResource(R.drawable.apply_success);
			apply_sale_status.setText("退货退款成功");
			refund_price_line.setVisibility(View.VISIBLE);
			refund_time_line.setVisibility(View.VISIBLE);
			// The description is both hidden and cleared for a completed refund. The refund
			// amount, time and price rows are all shown.
			apply_sale_description.setVisibility(View.GONE);
			wuliu_line.setVisibility(View.GONE);
			apply_sale_description.setText("");
			price_line.setVisibility(View.VISIBLE);
			write_btn.setVisibility(View.GONE);
		}else if(status.equals("7")){
			// Switches the button to confirm-receipt mode. The label is set to match further down.
			action = "2";
			apply_sale_icon.setBackgroundResource(R.drawable.apply_success);
			//等待退款，等待换货
			if(type.equals("1")){
				refund_price_line.setVisibility(View.VISIBLE);
				refund_time_line.setVisibility(View.VISIBLE);
				price_line.setVisibility(View.VISIBLE);
				apply_sale_status.setText("退货退款中");
			}else if(type.equals("2")){
				refund_price_line.setVisibility(View.GONE);
				refund_time_line.setVisibility(View.GONE);
				price_line.setVisibility(View.GONE);
				apply_sale_status.setText("退货换货中");
			}
			// The carrier fields get text here, but this branch never changes wuliu_line
			// visibility, so whether they are seen depends on the layout.
			wuliu_name.setText(deliver_name);
			wuliu_code.setText(deliver_no);
			write_btn.setText("确认收货");
			apply_sale_description.setVisibility(View.VISIBLE);
			apply_sale_description.setText("平台已发货，请注意收货");
			write_btn.setVisibility(View.VISIBLE);
		}else if(status.equals("8")){
			apply_sale_icon.setBackgroundResource(R.drawable.apply_success);
			apply_sale_status.setText("已取消");
			apply_sale_description.setVisibility(View.GONE);
			apply_sale_description.setText("");
			price_line.setVisibility(View.VISIBLE);
			write_btn.setVisibility(View.GONE);
		}
		
		// Registered as the last step of initUI. onDestroy relies on the field being non-null to
		// know it must unregister.
		refreshSaleAfterListReceiver = new RefreshSaleAfterListReceiver();
	    intentFilter = new IntentFilter("refresh_sale");
	    registerReceiver(refreshSaleAfterListReceiver, intentFilter);
	}
	
	private IntentFilter intentFilter;
	private RefreshSaleAfterListReceiver refreshSaleAfterListReceiver;
	//刷新售后列表
		class RefreshSaleAfterListReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Any "refresh_sale" broadcast, including the one sent after a successful
				// confirmation, closes this detail screen.
				SaleAfterDetailActivity.this.finish();
			}

		}

	@Override
	protected void onDestroy() {
		// Unregisters only once and clears the field, so the receiver is not left registered after
		// the activity is gone.
		if (refreshSaleAfterListReceiver != null) {
			unregisterReceiver(refreshSaleAfterListReceiver);
			refreshSaleAfterListReceiver = null;
		}
		super.onDestroy();
	}

	private void initListener(){
		write_btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Any action value other than "1" or "2" makes the click do nothing.
				if(action.equals("1")){
					Intent wIntent = new Intent(SaleAfterDetailActivity.this, WriteWuliuActivity.class);
					wIntent.putExtra("id", id);
					startActivity(wIntent);
				}else if(action.equals("2")){
					// The user's choice comes back through this class's CommonDialogListener
					// methods; commonSure() sends the confirmation request.
					commonDialog.showTitle_LeftBtn_RightBtn("确认收货？", "取消", "确定");
				}
				
			}
			
		});
	}

	@Override
	public void commonSure() {
		commonDialog.dismiss();
		// Reads the saved session id, with "" as the default when none is stored, and sends it
		// with the request id.
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);

		String sureGetThingUrl = Constans.baseUrl + Constans.saleAfterSureReceiverThingUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("sessionid", sessionid);
		loadDialog.show();
		// Uses its own anonymous listener, which is why the activity's httpRequestDidFinish and
		// httpRequestDidFail stay empty.
		request.post(new AppHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(String response) {
				loadDialog.dismiss();
				// A null response only closes the loading dialog; no message is shown and the
				// screen stays open.
				if(null != response){
					CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
					// Status "1" means the server accepted the confirmation. Other statuses go to
					// CheckUntil together with the server's description text.
					if (commentVo.getStatus().equals("1")) {
						SaleAfterDetailActivity.this.finish();
						// Tells every registered "refresh_sale" receiver to act, so listening
						// screens can refresh or close.
						Intent intent = new Intent("refresh_sale");
						sendBroadcast(intent);
					}else{
						new CheckUntil().showError(SaleAfterDetailActivity.this, commentVo.getStatus(), commentVo.getDesc());
					}
				}
			}

			@Override
			public void httpRequestDidFail(String response) {
				loadDialog.dismiss();
				// The failure text from the request is shown as it is in a toast.
				showToast(response);
			}
		}, sureGetThingUrl, params);
	}

	@Override
	public void commonCancel() {
		// Cancelling only closes the dialog, so the request can be confirmed again later.
		commonDialog.dismiss();
	}

	/**
	 * The position-based callbacks are not used, because this screen's dialog is opened without a
	 * position.
	 */
	@Override
	public void commonSure(int position) {
		
	}

	@Override
	public void commonCancel(int postion) {
		
	}

	/**
	 * Empty, since the only request here reports to the anonymous listener inside commonSure.
	 */
	@Override
	public void httpRequestDidFinish(String response) {
		
	}

	@Override
	public void httpRequestDidFail(String response) {
		
	}
}
