/*
 * Shows a loading dialog with a caller-given message. disMissDialog dismisses only while the
 * dialog is showing, so extra calls do nothing.
 */
package com.dornelor.app.garb.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dornelor.app.garb.R;

public class LoadDialog extends Dialog {

	private TextView load_name;

	public LoadDialog(Context context,
			int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_loading_view);
		load_name = (TextView) findViewById(R.id.load_name);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示dialog
	 */
	public void showDialog(String load_name) {
		this.load_name.setText(load_name);
		super.show();
	}

	/**
	 * 销毁dialog
	 */
	public void disMissDialog() {
		if (isShowing()) {
			super.dismiss();
		}
	}
	 
}
