/*
 * Shows four full-page intro images in a ViewPager. Tapping the fourth image is the only tap
 * handled: it saves a "yindao" value to local config, starts MainActivity and finishes the guide.
 */
package com.dornelor.app.garb.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.ui.CustomTitleBar;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.adapter.ADPagerAdapter;
import com.dornelor.app.garb.until.AppsLocalConfig;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private List<ImageView> list = new ArrayList<ImageView>();
	private ADPagerAdapter adapter;
	ViewPager viewpage;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The guide runs full screen, so the title bar is hidden.
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_guide_page_layout);
		ImageView image1 = new ImageView(this);
		image1.setBackgroundResource(R.drawable.index_one);
		ImageView image2 = new ImageView(this);
		image2.setBackgroundResource(R.drawable.index_two);
		ImageView image3 = new ImageView(this);
		image3.setBackgroundResource(R.drawable.index_three);
		ImageView image4 = new ImageView(this);
		image4.setBackgroundResource(R.drawable.index_four);

		// Insertion order is page order, so the image at index 3 below must stay the last one.
		list.add(image1);
		list.add(image2);
		list.add(image3);
		list.add(image4);

		viewpage = (ViewPager) findViewById(R.id.viewpage);
		viewpage.setOnPageChangeListener(this);
		adapter = new ADPagerAdapter(this, list);
		viewpage.setAdapter(adapter);

		// Only the last page reacts to taps; the earlier pages are passed by swiping.
		list.get(3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppsLocalConfig.saveConfig(GuidePageActivity.this, "yindao",
						"yindao", "yindao", AppsLocalConfig.TYPE_STRING,
						true);
				Intent intent = new Intent(GuidePageActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * The page-change callbacks are registered but do nothing, because no page needs its own
	 * handling.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}
}
