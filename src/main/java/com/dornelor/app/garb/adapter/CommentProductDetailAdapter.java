/*
 * Displays a clothing item's size options as text chips, styling the ones whose flag is set
 * differently. Each position's chip is inflated once and cached in a map, then rebound on every
 * getView call from the current list. Changing a size's flag and then calling setCount or
 * notifyDataSetChanged therefore repaints the chip in its new state.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.ClothesDetailVo;

import java.util.HashMap;
import java.util.List;

/**
 * 服装详情的尺码adapter
 */
public class CommentProductDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClothesDetailVo.ProdDetailBean.BaseSizeAttrBean> list;
    /**
     * Position-keyed view cache used instead of convertView; it is not reset when the list
     * changes.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public CommentProductDetailAdapter(Context mContext,List<ClothesDetailVo.ProdDetailBean.BaseSizeAttrBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setCount(Context mContext,List<ClothesDetailVo.ProdDetailBean.BaseSizeAttrBean> list) {
        this.mContext = mContext;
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
        View v;
        ViewHolder mViewHolder;
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_rule_layout, null);
            mViewHolder.rule_text = (TextView) v.findViewById(R.id.rule_text);
            lmap.put(position, v);
            v.setTag(mViewHolder);
        } else {
            v = lmap.get(position);
            mViewHolder = (ViewHolder) v.getTag();
        }
        // A set flag gives the rule_red background with white text; otherwise the chip gets
        // rule_gary with black_two text. Both branches set both properties, so a cached chip never
        // keeps its previous style.
        if(list.get(position).isInfo()){
            mViewHolder.rule_text.setBackgroundResource(R.drawable.rule_red);
            mViewHolder.rule_text.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            mViewHolder.rule_text.setBackgroundResource(R.drawable.rule_gary);
            mViewHolder.rule_text.setTextColor(mContext.getResources().getColor(R.color.black_two));
        }
        mViewHolder.rule_text.setText(list.get(position).getAttr_name());

        return v;
    }

    class ViewHolder {
        public TextView rule_text;
    }
}
