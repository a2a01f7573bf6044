/*
 * Pager adapter over a fixed list of ImageViews: each page's key object is the view itself, added
 * to the container when the page is created and removed when it is destroyed.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页的ViewPager，每页一张图片
 */
public class ADPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageView> list;

    public ADPagerAdapter(Context context, List<ImageView> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }
}
