/*
 * Shows pattern pictures loaded with Glide and makes the choose view visible on each picture whose
 * use_pic flag is the string "true". Row views are cached by position in lmap and rebound from the
 * current list on every getView.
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
import com.dornelor.app.garb.vo.ClothesDetailVo;

import java.util.HashMap;
import java.util.List;

public class PicsAdapter extends BaseAdapter {

    private List<ClothesDetailVo.ProdDetailBean.PatternsListBean> list;
    private Context context;
    /**
     * Row views keyed by position, built once and never cleared, not even by setCount.
     */
    private HashMap<Integer, View> lmap=new HashMap<Integer, View>();

    public PicsAdapter(Context context, List<ClothesDetailVo.ProdDetailBean.PatternsListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps context and list and redraws; cached views are rebound rather than rebuilt.
     */
    public void setCount(Context context,List<ClothesDetailVo.ProdDetailBean.PatternsListBean> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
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
        ViewHolder mViewHolder;
        // The framework's convertView is ignored; a position gets a view the first time and that
        // same view afterwards.
        if (lmap.get(position)==null){
            mViewHolder = new ViewHolder();
            View mView = LayoutInflater.from(context).inflate(R.layout.adapter_pics_layout, null);
            mViewHolder.pics_image= (ImageView) mView.findViewById(R.id.pics_image);
            mViewHolder.choose= (TextView) mView.findViewById(R.id.choose);
            lmap.put(position,mView);
            mView.setTag(mViewHolder);
            convertView = mView;
        }else{
            convertView = lmap.get(position);
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the exact string "true" shows the marker; "True", "1" or any other value hides it,
        // and a null flag throws NullPointerException.
        if (list.get(position).getUse_pic().equals("true")){
            mViewHolder.choose.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.choose.setVisibility(View.GONE);
        }
        // Glide crops the picture to fill the view and caches source and transformed images on
        // disk.
        Glide.with(context).load(list.get(position).getPic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.pics_image);
        return convertView;
    }
    class ViewHolder{
        public ImageView pics_image;
        public TextView choose;
    }
}
