/*
 * Fills a grid with the pictures attached to one community post entry, using the same cell layout
 * as the post-detail picture grid. Each position gets one inflated cell cached in a map, and
 * getView rebinds it by loading that entry's picture URL through Glide, center-cropped with full
 * disk caching. setCount swaps the list and context, then asks the grid to redraw.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.CommunityVo;

import java.util.HashMap;
import java.util.List;

/**
 * 晒图的grindview list
 */
public class CommentListGridAdapter extends BaseAdapter {
    private List<CommunityVo.RowsBean.PicListBean> picList;
    private Context mContext;
    /**
     * Cells cached by position; convertView is not used and setCount keeps existing entries.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    public CommentListGridAdapter(List<CommunityVo.RowsBean.PicListBean> picList, Context mContext) {
        this.picList = picList;
        this.mContext = mContext;
    }
    public void setCount(List<CommunityVo.RowsBean.PicListBean> picList, Context mContext ) {
        this.picList = picList;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null picture list yields an empty grid.
        return picList == null ? 0 : picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder itemHolder;
        if (lmap.get(position) == null) {
            itemHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment_gridview_layout, null);
            lmap.put(position, v);
            // Setting the tag before the holder's field is assigned is fine, since the tag stores
            // a reference to the same holder object.
            v.setTag(itemHolder);
            itemHolder.tie_image = (ImageView) v.findViewById(R.id.tie_image);
        } else {
            v = lmap.get(position);
            itemHolder = (ViewHolder) v.getTag();
        }
        Glide.with(mContext).load(picList.get(position).getPic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(itemHolder.tie_image);
        return v;
    }
    class ViewHolder {
        public ImageView tie_image;
    }
}
