/*
 * Lists delivery tracking entries, each row showing the entry's time text, its description text
 * and a point image. The first position gets a red point and every later position a grey one.
 * setCount swaps the entries and asks the list to redraw. Rows are cached per position in a map
 * instead of reusing convertView, and every call rebinds the texts and the point.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.WuLiuListVo;

import java.util.HashMap;
import java.util.List;

public class OrderDetailWuLiuBaseAdapter extends BaseAdapter {
    private List<WuLiuListVo.OrderDetailBean.DeliveryInfosBean> list;
    /**
     * Package-visible cache from position to row view; it is never cleared, so after setCount a
     * position keeps its old view and only its content is rebound.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private Context mContext;
    public OrderDetailWuLiuBaseAdapter(Context mContext, List<WuLiuListVo.OrderDetailBean.DeliveryInfosBean> list){
        this.list = list;
        this.mContext = mContext;
    }
    public void setCount(Context mContext, List<WuLiuListVo.OrderDetailBean.DeliveryInfosBean> list){
        this.list = list;
        this.mContext = mContext;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View view;
        if(lmap.get(position) == null){
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_wuliu_list_layout, null);
            mViewHolder.wuliu_time = (TextView)view.findViewById(R.id.wuliu_time);
            mViewHolder.wuliu_name = (TextView)view.findViewById(R.id.wuliu_name);
            mViewHolder.wuliu_image = (ImageView)view.findViewById(R.id.wuliu_image);
            lmap.put(position,view);
            view.setTag(mViewHolder);
        }else{
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Both branches set the background because a cached view is reused for its position; with
        // two entries, position 0 gets wuliu_point_red and position 1 gets wuliu_point_gay.
        if(position == 0){
            mViewHolder.wuliu_image.setBackgroundResource(R.drawable.wuliu_point_red);
        }else{
            mViewHolder.wuliu_image.setBackgroundResource(R.drawable.wuliu_point_gay);
        }
        mViewHolder.wuliu_time.setText(list.get(position).getFtime());
        mViewHolder.wuliu_name.setText(list.get(position).getContext());
        return view;
    }
    class ViewHolder{
        TextView wuliu_time;
        TextView wuliu_name;
        ImageView wuliu_image;
    }
}
