/*
 * Base screen for the app's activities: onCreate inflates a shared layout with a title bar and an
 * empty content area, then hands both to the subclass. initTitle always runs before initView, and
 * mContentView is assigned just before initView, so setMyContentView and getMyContentView work
 * only from initView onward. onResume keeps every subclass in portrait orientation.
 */
package com.dornelor.app.garb.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.common.base.BaseApp;
import com.common.base.HttpRequestActivity;
import com.common.ui.CustomTitleBar;
import com.dornelor.app.garb.R;

public abstract class BaseActivity extends HttpRequestActivity {
	private RelativeLayout mContentView;
	private CustomTitleBar titleBar;
	public int width;
	private int height;
	BaseApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen size in pixels, read once at creation; width is public so subclasses can read it.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		app = (BaseApp) getApplication();

		titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
		initTitle(titleBar);
		mContentView = (RelativeLayout) findViewById(R.id.content_view);
		initView(mContentView);
	}
	
	@Override
	protected void onResume() {
		// Portrait is requested only when a different orientation is set, so a resume in portrait
		// changes nothing.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void setMyContentView(int res) {
        View v = LayoutInflater.from(getApplicationContext()).inflate(res, null);
        // Each call adds another full-size child, but getMyContentView returns only the first one
        // added.
        mContentView.addView(v,new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public View getMyContentView() {
        return mContentView.getChildAt(0);
    }
	
	protected abstract void initTitle(CustomTitleBar mTitleBar);
	
	protected abstract void initView(RelativeLayout mContentView);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app= null;
	};
}
