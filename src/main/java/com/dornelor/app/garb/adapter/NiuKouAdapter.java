/*
 * Shows pattern choices, each an image loaded through Glide plus a marker image that is shown or
 * hidden by the entry's use_pic text. setCount swaps the entries and asks the view to redraw, and
 * getView builds and binds one row per position. A position-to-view map is kept as in the other
 * adapters, but getView empties it at the start of each call.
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
import com.dornelor.app.garb.vo.ClothesDetailVo;

import java.util.HashMap;
import java.util.List;

public class NiuKouAdapter extends BaseAdapter {
    private Context context;
    private List<ClothesDetailVo.ProdDetailBean.BtnPatternsListBean> list;
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    public NiuKouAdapter(Context context, List<ClothesDetailVo.ProdDetailBean.BtnPatternsListBean> list){
        this.context = context;
        this.list = list;
    }
    public void setCount(Context context,List<ClothesDetailVo.ProdDetailBean.BtnPatternsListBean> list){
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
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
        // Emptying the map means the lookup below finds no entry, so the inflate branch runs on
        // every call and the map holds at most one view at a time.
        lmap.clear();
        ViewHolder mViewHolder;
        View view;
        if(lmap.get(position) == null){
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_niukou_layout, null);
            mViewHolder.niukou_imageview = (ImageView)view.findViewById(R.id.niukou_imageview);
            mViewHolder.chooser_image = (ImageView)view.findViewById(R.id.chooser_image);
            lmap.put(position,view);
            view.setTag(mViewHolder);
        }else{
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Only the exact string "true" shows the marker; any other text, such as "True" or
        // "false", hides it with GONE so it takes no space in the row.
        if(list.get(position).getUse_pic().equals("true")){
            mViewHolder.chooser_image.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.chooser_image.setVisibility(View.GONE);
        }
        // The pattern picture is cropped to fill the image view, and Glide caches both source and
        // result on disk.
        Glide.with(context).load(list.get(position).getPic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.niukou_imageview);
        return view;
    }
    class ViewHolder{
        public ImageView niukou_imageview;
        public ImageView chooser_image;
    }
}
