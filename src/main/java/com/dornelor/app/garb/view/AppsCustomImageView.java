/*
 * A circular image view that adds nothing to CircleImageView except the two-argument constructor
 * used when inflating layouts.
 */
package com.dornelor.app.garb.view;

import android.content.Context;
import android.util.AttributeSet;

import com.common.ui.customimageview.CircleImageView;

/**
 * 圆形头像
 */
public class AppsCustomImageView extends CircleImageView {

	public AppsCustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
