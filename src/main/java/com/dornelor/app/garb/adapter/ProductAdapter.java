/*
 * Supplies a list-backed widget with one row per product, each showing a name and a cover image
 * loaded through Glide with centre cropping and full disk caching. Each row view is inflated once
 * per position and kept in lmap, so later getView calls for that position rebind that same view
 * instead of using the recycled convertView. setCount swaps the list and context and asks the
 * widget to redraw. lmap is kept, so cached rows are refilled with the new data.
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
import com.dornelor.app.garb.vo.ProductVo;

import java.util.HashMap;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

    private List<ProductVo.RowsBean> list;
    private Context mContext;

    /**
     * Row views keyed by position. Entries are added on first bind and never removed here, so the
     * map grows to the number of distinct positions ever shown.
     */
    private HashMap<Integer, View> lmap=new HashMap<>();

    public ProductAdapter(List<ProductVo.RowsBean> list,Context context){
        this.list=list;
        this.mContext=context;
    }

    public void setCount(List<ProductVo.RowsBean> list,Context context){
        this.list=list;
        this.mContext=context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows before data is supplied.
        return list==null?0:list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder mViewHolder;
        // The first bind of a position inflates and caches a view. For example, position 3
        // inflates once, and every later call for 3 returns that same view with its ViewHolder
        // read back from the tag.
        if (lmap.get(position)==null){
            mViewHolder=new ViewHolder();
            v= LayoutInflater.from(mContext).inflate(R.layout.adapter_index_product_layout,null);
            mViewHolder.product_name=(TextView)v.findViewById(R.id.product_name);
            mViewHolder.product_imageview=(ImageView)v.findViewById(R.id.product_imageview);
            mViewHolder.normal_price=(TextView)v.findViewById(R.id.normal_price);
            lmap.put(position,v);
            v.setTag(mViewHolder);
        }else {
            v=lmap.get(position);
            mViewHolder=(ViewHolder)v.getTag();
        }
        // The price field is hidden on every bind, so the layout's normal price never shows in
        // this list.
        mViewHolder.normal_price.setVisibility(View.GONE);
        mViewHolder.product_name.setText(list.get(position).getCloth_name());
        Glide.with(mContext)
                .load(list.get(position).getCover())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mViewHolder.product_imageview);
        return v;
    }

    class ViewHolder{
        public ImageView product_imageview;
        public TextView product_name;
        public TextView normal_price;
    }
}
