/*
 * Shows the uploaded pictures. An item whose message is "default" is the add-picture tile; every
 * other item's message is loaded as an image path or URL. Each uploaded picture has a delete
 * button that reports its position to the listener, and the owner changes the list and calls
 * setCount to redraw.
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

import java.util.List;

/**
 * 自由定制上传的图片：已上传的图片带删除键，message 为 "default" 的一项是添加图片的按钮
 */
public class UpdatePicAdapter extends BaseAdapter {
    private List<ManyPicUpdateVo.ItemsBean> list;
    private Context context;
    private AppsUpdatePicListener mAppsUpdatePicListener;

    public UpdatePicAdapter(Context context, List<ManyPicUpdateVo.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces context and list, then notifyDataSetChanged rebuilds the visible items.
     */
    public void setCount(Context context, List<ManyPicUpdateVo.ItemsBean> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }

    public void setAppsUpdatePicListener(AppsUpdatePicListener mAppsUpdatePicListener) {
        this.mAppsUpdatePicListener = mAppsUpdatePicListener;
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
        // A new row is inflated on every call and convertView is not used, so each item's views
        // and delete listener start fresh.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_update_pic_layout, null);
        ImageView update_imageview = (ImageView) itemView.findViewById(R.id.update_imageview);
        TextView delete_pic = (TextView) itemView.findViewById(R.id.delete_pic);
        // message must not be null here. "default" shows the placeholder drawable and hides
        // delete, so the add tile cannot be removed.
        if (list.get(position).getMessage().equals("default")) {
            delete_pic.setVisibility(View.GONE);
            update_imageview.setImageResource(R.drawable.update_default_image);
        } else {
            delete_pic.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getMessage()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(update_imageview);
        }
        delete_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete taps do nothing until a listener is set.
                if (mAppsUpdatePicListener != null) {
                    mAppsUpdatePicListener.delete(position);
                }
            }
        });
        return itemView;
    }

    public interface AppsUpdatePicListener {
        void delete(int position);
    }
}
