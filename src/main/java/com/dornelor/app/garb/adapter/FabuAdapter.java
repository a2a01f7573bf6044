/*
 * Lays out the pictures chosen for a post, with each entry's message field holding a picture
 * address. A trailing entry whose message is "default" shows a placeholder image instead. Every
 * getView call inflates a new row, because the position map is cleared before the lookup, and
 * convertView is ignored. Rows with a picture show a delete control, and a tap on it reports the
 * position to the listener from setAppsFabuListener.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.ManyPicUpdateVo;

import java.util.HashMap;
import java.util.List;

public class FabuAdapter extends BaseAdapter {
    /**
     * Cleared at the start of each getView, so it holds only the row being built.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private List<ManyPicUpdateVo.ItemsBean> list;
    private Context context;
    private AppsFabuListener mAppsFabuListener;

    public FabuAdapter(Context context, List<ManyPicUpdateVo.ItemsBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public void setCount(Context context, List<ManyPicUpdateVo.ItemsBean> list) {
        this.context = context;
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Must be set before any delete control is tapped, since the click handler calls it directly.
     */
    public void setAppsFabuListener(AppsFabuListener mAppsFabuListener) {
        this.mAppsFabuListener = mAppsFabuListener;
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
        // Clearing first makes the lookup below always miss, so every call builds a new row.
        lmap.clear();
        View itemView = null;
        ViewHolder mViewHolder = null;
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_fabu_layout, null);
            mViewHolder.fabu_imageview = (ImageView) itemView.findViewById(R.id.fabu_imageview);
            mViewHolder.delete_imageview = (TextView) itemView.findViewById(R.id.delete_imageview);
            lmap.put(position, itemView);
            itemView.setTag(mViewHolder);
        } else {
            itemView = lmap.get(position);
            mViewHolder = (ViewHolder) itemView.getTag();
        }
        // A single entry is shown only as the placeholder, with the delete control hidden.
        if (list.size() == 1) {
            mViewHolder.delete_imageview.setVisibility(View.GONE);
            mViewHolder.fabu_imageview.setImageResource(R.drawable.update_default_image);
        } else if (list.size() <= 9) {
            if (position < list.size() - 1) {
                mViewHolder.delete_imageview.setVisibility(View.VISIBLE);
                Glide.with(context).load(list.get(position).getMessage())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mViewHolder.fabu_imageview);
            } else {
                if (list.get(position).getMessage().equals("default")) {
                    mViewHolder.delete_imageview.setVisibility(View.GONE);
                    mViewHolder.fabu_imageview.setImageResource(R.drawable.update_default_image);
                } else {
                    mViewHolder.delete_imageview.setVisibility(View.VISIBLE);
                    Glide.with(context).load(list.get(position).getMessage())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mViewHolder.fabu_imageview);
                }
            }

        }


        // Attached even when the control is hidden; the callback gets the entry's list position.
        mViewHolder.delete_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsFabuListener.onDelete(position);
            }
        });

        return itemView;
    }

    /**
     * Holds the picture view and its delete control.
     */
    class ViewHolder {
        public ImageView fabu_imageview;
        public TextView delete_imageview;
    }

    public interface AppsFabuListener {
        public void onDelete(int position);
    }
}
