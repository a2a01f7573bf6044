/*
 * Shows the pictures attached to a product review as a set of image cells. One cell per position
 * is inflated and kept in a map, and each getView call loads the current entry's picture URL into
 * it through Glide with center cropping and full disk caching. setCount replaces the context and
 * list, then notifies the widget so it asks for cells again.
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
import com.dornelor.app.garb.vo.ProCommentVo;

import java.util.HashMap;
import java.util.List;

/**
 * 评论图片的adapter
 */
public class CommentPicAdapter extends BaseAdapter {

    private List<ProCommentVo.PicturesBean> list;
    private Context context;
    /**
     * Cell views keyed by position, used in place of convertView; nothing clears it.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public CommentPicAdapter(Context context, List<ProCommentVo.PicturesBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCount(Context context, List<ProCommentVo.PicturesBean> list) {
        this.context = context;
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields no cells.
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
        // First use of a position inflates the cell and tags it with its holder; repeat calls
        // reuse both.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.adapter_comment_image_layout, null);
            mViewHolder.comment_list_imageview = (ImageView) v.findViewById(R.id.comment_list_imageview);
            lmap.put(position, v);
            v.setTag(mViewHolder);
        } else {
            v = lmap.get(position);
            mViewHolder = (ViewHolder) v.getTag();
        }
        Glide.with(context).load(list.get(position).getPic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.comment_list_imageview);

        return v;
    }

    class ViewHolder {
        public ImageView comment_list_imageview;
    }

}
