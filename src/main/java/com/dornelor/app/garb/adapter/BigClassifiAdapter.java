/*
 * Feeds a list of large category banners, each row an image with a title and subtitle. One row per
 * position is inflated, cached in a map and rebound from the list on each getView call, while
 * setCount swaps the list and triggers a redraw. The banner image's height is computed from the
 * screen width rather than taken from the layout.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.vo.IndexBannerVo;

import java.util.HashMap;
import java.util.List;

/**
 * 首页大分类的adapter
 */
public class BigClassifiAdapter extends BaseAdapter {

    private List<IndexBannerVo.HomeBannerBean.CatBannerBean> list;
    private Context mContext;
    /**
     * Position-keyed row cache; the widget's convertView is ignored in favour of these views.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public BigClassifiAdapter(List<IndexBannerVo.HomeBannerBean.CatBannerBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setCount(List<IndexBannerVo.HomeBannerBean.CatBannerBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder mViewHolder;
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_big_class_layout, null);
            mViewHolder.big_class_image = (ImageView) v.findViewById(R.id.big_class_image);
            mViewHolder.title = (TextView) v.findViewById(R.id.title);
            mViewHolder.sub_title = (TextView) v.findViewById(R.id.sub_title);
            lmap.put(position, v);
            v.setTag(mViewHolder);
        } else {
            v = lmap.get(position);
            mViewHolder = (ViewHolder) v.getTag();
        }
        // Height is a third of the screen width by integer division: a 1080-pixel-wide screen
        // gives 360-pixel-high banners, a 1000-pixel one gives 333.
        int screen_width = CheckUntil.getScreenWidth(mContext);
        int banner_height =screen_width/3;
        // Width fills the parent while the height is fixed to the computed value; the params are
        // rebuilt on each bind.
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, banner_height);
        mViewHolder.big_class_image.setLayoutParams(params);
        // Null or empty icon URLs skip loading, so a cached row keeps whatever image it last
        // showed; Glide crops to fill the view and caches both source and resized images on disk.
        if (list.get(position).getBanner_icon() != null && !list.get(position).getBanner_icon().equals(""))
            Glide.with(mContext).load(list.get(position).getBanner_icon()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.big_class_image);
        // Title and subtitle are likewise set only when non-empty, leaving the layout's text or a
        // previous bind's text otherwise.
        if (list.get(position).getTitle() != null && !list.get(position).getTitle().equals(""))
            mViewHolder.title.setText(list.get(position).getTitle());
        if (list.get(position).getOther_title() != null && !list.get(position).getOther_title().equals(""))
            mViewHolder.sub_title.setText(list.get(position).getOther_title());
        return v;
    }

    class ViewHolder {
        public ImageView big_class_image;
        public TextView title;
        public TextView sub_title;
    }

}
