/*
 * Shows one text row per product category, with a marker view shown or hidden from each item's
 * isInfo flag. Row views are inflated once per position and cached in lmap rather than recycled
 * through convertView. setCount replaces the data without clearing that cache, so existing views
 * are rebound with whatever item now sits at their position.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.ProductClassifiVo;

import java.util.HashMap;
import java.util.List;

public class ProductClassifiAdapter extends BaseAdapter {

    private List<ProductClassifiVo.RowsBean> list;
    private Context mContext;

    private HashMap<Integer, View> lmap=new HashMap<>();

    public ProductClassifiAdapter(List<ProductClassifiVo.RowsBean> list,Context context){
        this.list=list;
        this.mContext=context;
    }

    public void setCount(List<ProductClassifiVo.RowsBean> list,Context context){
        this.list=list;
        this.mContext=context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // convertView is not used. The cached view for this position is returned instead, with its
        // ViewHolder taken from the tag.
        if (lmap.get(position)==null){
            mViewHolder=new ViewHolder();
            v= LayoutInflater.from(mContext).inflate(R.layout.adapter_product_classifi_layout,null);
            mViewHolder.classifi_name=(TextView) v.findViewById(R.id.classifi_name);
            mViewHolder.classifi_line=(TextView) v.findViewById(R.id.classifi_line);
            lmap.put(position,v);
            v.setTag(mViewHolder);
        }else {
            v=lmap.get(position);
            mViewHolder=(ViewHolder)v.getTag();
        }
        // Visibility is set in both branches because a cached view keeps its state from the
        // previous bind. Without the else branch, a row that was flagged and then is not would
        // keep showing the line.
        if (list.get(position).isInfo()){
            mViewHolder.classifi_line.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.classifi_line.setVisibility(View.GONE);
        }
        mViewHolder.classifi_name.setText(list.get(position).getCate_name());
        return v;
    }

    class ViewHolder{
        public TextView classifi_name;
        public TextView classifi_line;
    }
}
