/*
 * Form for creating a receiving address, or for editing or deleting an existing one, chosen by the
 * intent's action extra. initUI prefills the fields from intent extras when editing. The user can
 * pick a region through AreaSelectDialog, whose callback stores the region id in area, and can
 * toggle the default flag. Saving validates the fields and posts them, and the activity's own
 * handler closes the screen on success. Deleting goes through a confirmation CommonDialog whose
 * sure callback posts to a separate inline listener; that listener may broadcast the removed id
 * before closing.
 */
package com.dornelor.app.garb.activity;

import com.dornelor.app.garb.ipconfig.Constans;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CustomTitleBar;
import com.common.ui.customdialog.AreaSelectDialog;
import com.google.gson.Gson;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.until.AppsLocalConfig;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.view.LoadDialog;
import com.dornelor.app.garb.vo.CommentVo;
import com.ui.common.mylibrary.dialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑地址页面
 *
 */
public class EditAddressActivity extends BaseActivity implements
		View.OnClickListener, AppHttpRequest.AppsHttpRequestListener,
		AreaSelectDialog.OnAreaSelectDoneListener, CommonDialog.CommonDialogListener {

	private RelativeLayout set_default_address_rela;
	private EditText receiver_personal;
	private EditText connect_phone;
	private EditText detail_address;
	private TextView in_area;
	private ImageView set_default_icon;
	private TextView delete_address;
	private TextView sure;
	private TextView title;
	/**
	 * Read once in initUI and checked again in postData, where only an edit sends the address id.
	 */
	private String action;
	/**
	 * Sent to the server as it is. "0" means not default, and any other value counts as default
	 * when the icon is first shown.
	 */
	private String is_default = "0";
	private CommonDialog commonDialog;
	private String phone;
	private String name;
	private String addressId;
	private String address;
	private String provinceName;
	private String cityName;
	private String areaName;
	private AreaSelectDialog areaSelectDialog;
	/**
	 * Region id sent as the area parameter. When editing it comes from the areaId extra, and each
	 * selectArea callback replaces it; for a new address it stays empty until a region is picked.
	 */
	private String area = "";
	private LoadDialog loadDialog;
	private AppHttpRequest request;
	/**
	 * Mirrors is_default as a boolean so the toggle in onClick knows which way to flip; the two
	 * must change together.
	 */
	private boolean info = false;
	/**
	 * Compared only against "1" after a successful delete, to decide whether to broadcast the
	 * removed address id.
	 */
	private String is_info;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// Kept in a field so initUI can set the title text later, once action is known; it starts
		// empty.
		title = (TextView) LayoutInflater.from(this).inflate(
				R.layout.title_c_textview, null);
		title.setText("");
		titleBar.setCenterView(title);

		View leftView = LayoutInflater.from(this)
				.inflate(R.layout.title_back, null);
		titleBar.setLeftView(leftView);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				EditAddressActivity.super.onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_edit_address_layout);

		initUI();

		initListener();
	}

	private void initUI() {
		loadDialog = new LoadDialog(this, R.style.DialogTheme);
		commonDialog = new CommonDialog(this, R.style.DialogTheme, this);
		request = new AppHttpRequest(this);
		areaSelectDialog = new AreaSelectDialog(this);
		areaSelectDialog.setOnAreaSelectDoneListener(this);

		receiver_personal = (EditText) findViewById(R.id.receiver_personal);
		connect_phone = (EditText) findViewById(R.id.connect_phone);
		detail_address = (EditText) findViewById(R.id.detail_address);
		set_default_icon = (ImageView) findViewById(R.id.set_default_icon);
		set_default_address_rela = (RelativeLayout) findViewById(R.id.set_default_address_rela);
		delete_address = (TextView) findViewById(R.id.delete_address);
		sure = (TextView) findViewById(R.id.sure);
		in_area = (TextView) findViewById(R.id.in_area);

		// "1" edits an existing address, "2" adds a new one
		action = getIntent().getStringExtra("action");
		// When editing, every field is prefilled from the extras. The region text is province,
		// city and area joined by spaces, the same format selectArea writes.
		if (action.equals("1")) {
			title.setText("编辑地址");
			delete_address.setVisibility(View.VISIBLE);
			is_info=getIntent().getStringExtra("is_info");
			name = getIntent().getStringExtra("name");
			phone = getIntent().getStringExtra("phone");
			addressId = getIntent().getStringExtra("addressId");
			is_default = getIntent().getStringExtra("is_default");
			address = getIntent().getStringExtra("address");
			provinceName = getIntent().getStringExtra("provinceName");
			cityName = getIntent().getStringExtra("cityName");
			areaName = getIntent().getStringExtra("areaName");
			area = getIntent().getStringExtra("areaId");

			receiver_personal.setText(name);
			connect_phone.setText(phone);
			in_area.setText(provinceName + " " + cityName + " " + areaName);
			detail_address.setText(address);
		} else if (action.equals("2")) {
			title.setText("新增地址");
			delete_address.setVisibility(View.GONE);
		}

		// For a new address is_default keeps its initial "0", so the icon starts hidden; when
		// editing it follows the extra.
		if (is_default.equals("0")) {
			set_default_icon.setVisibility(View.GONE);
			info = false;
		} else {
			set_default_icon.setVisibility(View.VISIBLE);
			info = true;
		}
	}

	private void initListener() {
		set_default_address_rela.setOnClickListener(this);
		sure.setOnClickListener(this);
		in_area.setOnClickListener(this);
		delete_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:

			// The checks run in order and only the first failure is reported: empty name, phone,
			// region, detail address, then phone format. A malformed number is therefore flagged
			// only once all fields are filled.
			if (receiver_personal.getText().toString().trim().equals("")) {
				showToast("收货人姓名不能为空");
			} else if (connect_phone.getText().toString().trim().equals("")) {
				showToast("联系电话不能为空");
			} else if (in_area.getText().toString().trim().equals("")) {
				showToast("选择所在地区");
			} else if (detail_address.getText().toString().trim().equals("")) {
				showToast("详细地址不能为空");
			} else if (CheckUntil.isMobileNO(connect_phone.getText().toString()
					.trim()) == false) {
				showToast("手机号码格式不正确");
			} else {
				postData();
			}

			break;
		case R.id.in_area:
			// A fresh dialog and listener are created on every tap, replacing the one built in
			// initUI.
			areaSelectDialog = new AreaSelectDialog(this);
			areaSelectDialog.setOnAreaSelectDoneListener(this);
			areaSelectDialog.show();

			break;

		case R.id.set_default_address_rela:
			// Each tap flips is_default between "1" and "0" together with the icon and info.
			if (!info) {
				is_default = "1";
				set_default_icon.setVisibility(View.VISIBLE);
				info = true;
			} else {
				is_default = "0";
				set_default_icon.setVisibility(View.GONE);
				info = false;
			}

			break;
		case R.id.delete_address:
			// Only shows the confirmation; the delete request is sent from commonSure when the
			// user confirms.
			commonDialog.showTitle_LeftBtn_RightBtn("确定删除吗？",
					"取消", "确定");
			break;

		}
	}

	private void postDeleteData() {
		String sessionid = (String) AppsLocalConfig.readConfig(
				EditAddressActivity.this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String user_id = (String) AppsLocalConfig.readConfig(
				EditAddressActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);

		String deleteAddressUr = Constans.baseUrl + Constans.deleteAddressUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", addressId);
		params.put("sessionid", sessionid);
		params.put("user_id", user_id);

		loadDialog.show();
		// An inline listener keeps the delete response apart from the save response, which the
		// activity's own httpRequestDidFinish handles.
		request.post(new AppHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(String response) {
				loadDialog.dismiss();

				if (response != null && !response.equals("")) {
					CommentVo commentVo = new Gson().fromJson(response,
							CommentVo.class);
					if (commentVo.getStatus().equals("1")) {
						showToast("删除成功");
						// The "delete_address" broadcast carries the removed id under address_id.
						// It is sent before finish(), and only when is_info was "1".
						if(is_info.equals("1")){
							Intent intent = new Intent("delete_address");
							intent.putExtra("address_id", addressId);
							sendBroadcast(intent);
						}
						finish();
					} else {
						new CheckUntil().showError(EditAddressActivity.this,
								commentVo.getStatus(), commentVo.getDesc());
					}
				}
			}

			@Override
			public void httpRequestDidFail(String response) {
				loadDialog.dismiss();
				showToast(response);
			}
		}, deleteAddressUr, params);

	}

	private void postData() {
		String sessionid = (String) AppsLocalConfig.readConfig(
				EditAddressActivity.this, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING);
		String user_id = (String) AppsLocalConfig.readConfig(
				EditAddressActivity.this, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING);

		String editSaveAddressUrl = Constans.baseUrl + Constans.editSaveReceiverAddressUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("accept_name", receiver_personal.getText().toString().trim());
		params.put("address", detail_address.getText().toString().trim());
		params.put("area", area);
		// Only an edit sends id; for an add the parameter is left out of the map.
		if (action.equals("1")) {
			params.put("id", addressId);
		}
		params.put("is_default", is_default);
		params.put("telphone", connect_phone.getText().toString().trim());
		params.put("sessionid", sessionid);
		params.put("user_id", user_id);

		loadDialog.show();
		request.post(EditAddressActivity.this, editSaveAddressUrl, params);
	}

	@Override
	public void httpRequestDidFinish(String response) {
		loadDialog.dismiss();

		if (response != null && !response.equals("")) {
			CommentVo commentVo = new Gson().fromJson(response, CommentVo.class);
			// A successful save closes the screen without a toast; an empty body leaves it open
			// with no message.
			if (commentVo.getStatus().equals("1")) {
				finish();
			} else {
				new CheckUntil().showError(this, commentVo.getStatus(),
						commentVo.getDesc());
			}
		}
	}

	@Override
	public void httpRequestDidFail(String response) {
		loadDialog.dismiss();
		showToast(response);
	}

	@Override
	public void selectArea(String provinces, String citys, String areas,
			String areaId) {
		// Writes the region in the same space-joined form used when prefilling, so the non-empty
		// region check in onClick passes once a region is chosen.
		in_area.setText(provinces + " " + citys + " " + areas);
		area = areaId;
	}

	@Override
	public void commonSure() {
		commonDialog.dismiss();
		// The dialog is dismissed before the delete request, which shows its own loading dialog.
		postDeleteData();
	}

	@Override
	public void commonCancel() {
		commonDialog.dismiss();
	}

	@Override
	public void commonSure(int position) {

	}

	@Override
	public void commonCancel(int postion) {

	}

}
