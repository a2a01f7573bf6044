/*
 * Lists attribute entries as text rows and marks those whose is_design value is "true" with a
 * check image. Rows are inflated once per position, stored in lmap with a ViewHolder as the tag,
 * and refilled with the current item's name and flag on every getView call. setCount replaces the
 * list and context and asks the AdapterView to redraw.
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
import com.dornelor.app.garb.vo.ClothesDetailVo;

import java.util.HashMap;
import java.util.List;

/**
 * 主面料adapter
 */
public class MasterAdapter extends BaseAdapter{
    /**
     * Rows are never evicted, so the map grows to one view per distinct position shown.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private List<ClothesDetailVo.ProdDetailBean.BaseMasterAttrBean> list;
    private Context context;


    public MasterAdapter(Context context, List<ClothesDetailVo.ProdDetailBean.BaseMasterAttrBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCount(Context context, List<ClothesDetailVo.ProdDetailBean.BaseMasterAttrBean> list) {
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
        View view;
        ViewHolder mViewHolder;
        // The cache by position, not convertView, decides whether a new row is inflated.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_master_layout, null);
            mViewHolder.maste_text = (TextView)view.findViewById(R.id.maste_text);
            mViewHolder.choose_maste_imageview = (ImageView)view.findViewById(R.id.choose_maste_imageview);
            lmap.put(position, view);
            view.setTag(mViewHolder);
        }
        else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }

        // Only the exact string "true" shows the check image; every other value hides it with
        // GONE.
        if(list.get(position).getIs_design().equals("true")){
            mViewHolder.choose_maste_imageview.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.choose_maste_imageview.setVisibility(View.GONE);
        }
        // The name is written on every call, so a cached row shows the item now at its position
        // after setCount.
        mViewHolder.maste_text.setText(list.get(position).getAttr_name());
        return view;
    }
    class ViewHolder {

        public TextView maste_text;
        public ImageView choose_maste_imageview;
    }
}
