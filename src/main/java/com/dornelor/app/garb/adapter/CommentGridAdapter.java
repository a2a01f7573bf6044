/*
 * Fills a grid with a post's pictures, one image cell per picture entry. Cells are inflated once
 * per position and cached in a map, and each getView call loads the entry's picture URL into the
 * cell through Glide with center cropping and full disk caching. setCount replaces the picture
 * list and context and triggers a redraw.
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
import com.dornelor.app.garb.vo.TieZiDetailVo;

import java.util.HashMap;
import java.util.List;

public class CommentGridAdapter extends BaseAdapter {
    private List<TieZiDetailVo.ResultBean.PicListBean> picList;
    private Context mContext;
    /**
     * Position-keyed cell cache used in place of convertView recycling; entries survive setCount.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    public CommentGridAdapter(List<TieZiDetailVo.ResultBean.PicListBean> picList, Context mContext) {
        this.picList = picList;
        this.mContext = mContext;
    }
    public void setCount(List<TieZiDetailVo.ResultBean.PicListBean> picList, Context mContext ) {
        this.picList = picList;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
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
            // The holder is attached as the tag before its image field is filled, which works
            // because the tag keeps a reference to the same holder object.
            v.setTag(itemHolder);
            itemHolder.tie_image = (ImageView) v.findViewById(R.id.tie_image);
        } else {
            v = lmap.get(position);
            itemHolder = (ViewHolder) v.getTag();
        }
        // Each bind starts a new load into the cell, so a cached cell shows the current entry's
        // picture once it arrives.
        Glide.with(mContext).load(picList.get(position).getPic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(itemHolder.tie_image);
        return v;
    }
    class ViewHolder {
        public ImageView tie_image;
    }
}
