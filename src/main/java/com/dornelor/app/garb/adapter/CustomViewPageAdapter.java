/*
 * Drives a ViewPager of images from a list of addresses, inflating a fresh page in instantiateItem
 * and removing it in destroyItem. With two or more images the page count is Integer.MAX_VALUE and
 * each position is reduced modulo the list size, so paging keeps cycling through the images. A tap
 * on a page reports the reduced index to the listener passed to the constructor.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;

import java.util.List;

public class CustomViewPageAdapter extends PagerAdapter {
    private Context context;
    /**
     * Holds only the page inflated most recently; each page gets its image and click handler
     * through this field before the next call replaces it.
     */
    private View itemView;
    public List<String> comm_data_ls;
    private AppsViewpagerListener mAppsViewpagerListener;

    public CustomViewPageAdapter(Context context, List<String> comm_data_ls, AppsViewpagerListener mAppsViewpagerListener) {
        this.context = context;
        this.comm_data_ls = comm_data_ls;
        this.mAppsViewpagerListener = mAppsViewpagerListener;
    }

    @Override
    public int getCount() {
        if (comm_data_ls.size() > 0) {
            // One image gives a single page with no wrap-around, while more images give a
            // practically endless count; for example, with 3 images, position 7 shows image 7 % 3
            // = 1.
            return comm_data_ls.size() == 1 ? 1 : Integer.MAX_VALUE;
        } else {
            return 0;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == obj;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // 给ViewPager添加布局并返回此布局
        itemView = View.inflate(context, R.layout.item_viewpage_content, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        // The modulo maps any large pager position back into the list's range.
        Glide.with(context).load(comm_data_ls.get(position % comm_data_ls.size()))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the index within the list, not the pager position.
                mAppsViewpagerListener.vewPageOnclick(position % comm_data_ls.size());
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) obj);
    }

    public interface AppsViewpagerListener {
        public void vewPageOnclick(int position);
    }
}
