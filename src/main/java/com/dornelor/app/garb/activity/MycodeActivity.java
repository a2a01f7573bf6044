/*
 * Shows the user's points. It loads a summary once during view setup by posting the stored session
 * id and user id, then writes the point total and exchangeable money into two text views and
 * passes the detail rows to MyCodeAdapter inside a ListViewCannotScroll. Tapping the detail area
 * opens MyCodeDetailActivity. Server errors go to CheckUntil and transport failures to a toast.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.common.ui.cannotscroll.ListViewCannotScroll;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.MyCodeAdapter;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.MycodeVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MycodeActivity extends BaseActivity implements AppHttpRequest.AppsHttpRequestListener {

	private ListViewCannotScroll code_listview;
	private RelativeLayout code_detail_rela;
	private TextView my_code_num;
	private LoadDialog loadDialog;
	private AppHttpRequest request;
	private MyCodeAdapter myCodeAdapter;
	/**
	 * Detail rows; starts empty and is replaced by the server's score detail on each successful
	 * load.
	 */
	private List<MycodeVo.MyScoreBean.ScoreDetailBean> list = new ArrayList<>();
	private TextView duihuan_money;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.title_c_textview, null);
		title.setText(getResources().getString(R.string.my_code));
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(this).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				MycodeActivity.super.onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// The layout must be set before initUI, whose findViewById lookups depend on it.
		setMyContentView(R.layout.activity_my_code_layout);
		initUI();
		initListener();
	}

	private void initUI() {
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		request = new AppHttpRequest(this);
		my_code_num = (TextView) findViewById(R.id.my_code_num);
		duihuan_money = (TextView) findViewById(R.id.duihuan_money);
		code_detail_rela = (RelativeLayout) findViewById(R.id.code_detail_rela);
		code_listview = (ListViewCannotScroll) findViewById(R.id.code_listview);
		myCodeAdapter = new MyCodeAdapter(list, this);
		code_listview.setAdapter(myCodeAdapter);
		// The single load runs during setup, so the figures do not refresh when the user returns
		// from the detail screen.
		postData();
	}

	private void postData() {
		// readConfig returns an empty string when nothing is saved, and the request is still sent
		// with that value.
		String sessionid = (String) AppsLocalConfig.readConfig(this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String user_id = (String) AppsLocalConfig.readConfig(this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);
		String mycodeUrl = Constans.baseUrl + Constans.mycodeUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("user_id", user_id);
		loadDialog.show();
		request.post(this, mycodeUrl, params);
	}

	private void initListener() {
		// The detail screen is opened without extras.
		code_detail_rela.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MycodeActivity.this, MyCodeDetailActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void httpRequestDidFinish(String response) {
		// Dismissed first whatever the outcome; a null or empty response leaves the previous
		// figures in place.
		loadDialog.dismiss();
		if (response != null && !response.equals("")) {
			MycodeVo mycodeVo = new Gson().fromJson(response, MycodeVo.class);
			if (mycodeVo.getStatus().equals("1")) {
				// The total and the exchange money are written as returned, with no formatting.
				my_code_num.setText(mycodeVo.getMyScore().getUserScore());
				duihuan_money.setText(mycodeVo.getMyScore().getExchangeMoney());
				// The new list is handed to the adapter because the field now points to a
				// different list object.
				list = mycodeVo.getMyScore().getScoreDetail();
				myCodeAdapter.setCount(list, this);
			} else {
				// Non-success statuses and their desc are passed to CheckUntil.showError.
				new CheckUntil().showError(this, mycodeVo.getStatus(), mycodeVo.getDesc());
			}
		}
	}

	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();
		showToast(response);
	}
}
