/*
 * Shows the colour options of a clothing item as circular swatches, each with a label that appears
 * only for options flagged as designed. Unlike the other adapters in this package, getView empties
 * its view map before looking it up, so each call inflates a fresh row and the map holds at most
 * the latest view. Colour codes are accepted with or without a leading "#".
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.ui.customimageview.CircleImageView;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.ClothesDetailVo;

import java.util.HashMap;
import java.util.List;

/**
 * 服装详情的颜色adapter
 */
public class ColorAdapter extends BaseAdapter {

    private Context context;
    private List<ClothesDetailVo.ProdDetailBean.PositionAttrBean.ChildrenBean> list;
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public ColorAdapter(Context context,List<ClothesDetailVo.ProdDetailBean.PositionAttrBean.ChildrenBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCount(Context context,List<ClothesDetailVo.ProdDetailBean.PositionAttrBean.ChildrenBean> list) {
        this.context = context;
        this.list = list;
        this.notifyDataSetChanged();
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
        // Clearing first means the lookup below always misses, so each call inflates a new row and
        // the cached branch is not reached.
        lmap.clear();
        View v;
        ViewHolder mViewHolder;
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.adapter_color_layout, null);
            mViewHolder.color_imageview = (CircleImageView) v.findViewById(R.id.color_imageview);
            mViewHolder.choose_color_text = (TextView) v.findViewById(R.id.choose_color_text);
            lmap.put(position, v);
            v.setTag(mViewHolder);
        } else {
            v = lmap.get(position);
            mViewHolder = (ViewHolder) v.getTag();
        }

        // Any code containing "#" is parsed as is, e.g. "#FF0000"; otherwise one is prefixed, so
        // "FF0000" becomes "#FF0000". Color.parseColor throws IllegalArgumentException for text it
        // cannot parse.
        if(list.get(position).getAttr_code().contains("#")){
            mViewHolder.color_imageview.setImageDrawable(new ColorDrawable(Color.parseColor(list.get(position).getAttr_code())));
        }else{
            mViewHolder.color_imageview.setImageDrawable(new ColorDrawable(Color.parseColor("#"+list.get(position).getAttr_code())));
        }
        // Compares against the literal string "true", so only that exact value shows the label.
        if(list.get(position).getIs_design().equals("true")){
            mViewHolder.choose_color_text.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.choose_color_text.setVisibility(View.GONE);
        }
        return v;
    }

    class ViewHolder {
        public CircleImageView color_imageview;
        public TextView choose_color_text;
    }
}
