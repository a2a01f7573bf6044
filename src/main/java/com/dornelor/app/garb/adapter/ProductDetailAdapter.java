/*
 * Lists attribute options for a product as text chips. The item with isInfo true gets a red
 * background with white text, and all others get grey with dark text. Rows are inflated from the
 * same layout RuleAdapter uses, one per position, and kept in lmap. setCount replaces the list and
 * triggers a redraw, and cached views are restyled on each bind.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.ReProductDetailVo;

import java.util.HashMap;
import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {
    private List<ReProductDetailVo.ProdDetailBean.RecommendProdAttrBean> list;
    private Context mContext;

    private HashMap<Integer, View> lmap=new HashMap<>();

    public ProductDetailAdapter(Context context,List<ReProductDetailVo.ProdDetailBean.RecommendProdAttrBean> list){
        this.mContext=context;
        this.list=list;
    }

    public void setCount(Context context,List<ReProductDetailVo.ProdDetailBean.RecommendProdAttrBean> list){
        this.mContext=context;
        this.list=list;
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
        if (lmap.get(position)==null){
            mViewHolder=new ViewHolder();
            v= LayoutInflater.from(mContext).inflate(R.layout.adapter_rule_layout,null);
            mViewHolder.rule_text=(TextView) v.findViewById(R.id.rule_text);
            lmap.put(position,v);
            v.setTag(mViewHolder);
        }else {
            v=lmap.get(position);
            mViewHolder=(ViewHolder)v.getTag();
        }
        // Both background and text colour are set in each branch, since the cached view would
        // otherwise keep the previous item's style.
        if (list.get(position).isInfo()){
            mViewHolder.rule_text.setBackgroundResource(R.drawable.rule_red);
            mViewHolder.rule_text.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            mViewHolder.rule_text.setBackgroundResource(R.drawable.rule_gary);
            mViewHolder.rule_text.setTextColor(mContext.getResources().getColor(R.color.black_two));
        }
        mViewHolder.rule_text.setText(list.get(position).getAttr_name());
        return v;
    }

    class ViewHolder{
        public TextView rule_text;
    }

}
