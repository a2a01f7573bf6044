/*
 * A full-screen viewer that pages through image URLs passed in the launching intent and opens at a
 * given index. Every URL gets its own ImageView, loaded by Glide up front, and the adapter adds
 * and removes those same views, so pages are never rebuilt. A tap on an image, or a touch anywhere
 * else, closes the viewer. A loading dialog covers the first two seconds whatever the load
 * progress.
 */
package com.dornelor.app.garb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.common.ui.CustomTitleBar;
import com.dornelor.app.garb.R;
import com.ui.common.mylibrary.showimage.ImageLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageShower extends BaseActivity {
	private List<String> picList = new ArrayList<String>();
	private List<ImageView> imageList = new ArrayList<ImageView>();
	private ImageView image;
	private int child_position;
	private ViewPager viewpager;

	/**
	 * The layout is set here directly, so initTitle and initView below are left empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);

		viewpager = (ViewPager) findViewById(R.id.viewpager);

		picList = getIntent().getStringArrayListExtra("picList");
		// The index arrives as a string extra and is parsed with Integer.valueOf, so the caller
		// must pass a decimal number; for example, "2" opens the third image.
		child_position = Integer.valueOf(getIntent().getStringExtra(
				"child_position"));

		for (int i = 0; i < picList.size(); i++) {
			ImageView image = new ImageView(this);
			Glide.with(this).load(picList.get(i)).fitCenter().into(image);
			// Calling add(i, image) on a list of size i appends, so image i always matches URL i.
			imageList.add(i, image);
		}

		viewpager.setAdapter(pagerAdapter);
		viewpager.setCurrentItem(child_position);
		
		ImageLoadingDialog dialog = new ImageLoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, 2000);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {

	}

	@Override
	protected void initView(RelativeLayout mContentView) {

	}

	/**
	 * Initialised as a field, which runs before onCreate, so the adapter is ready for setAdapter.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself, so an identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageList.get(position));
			imageList.get(position).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
			return imageList.get(position);
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return  true;
	}
}
