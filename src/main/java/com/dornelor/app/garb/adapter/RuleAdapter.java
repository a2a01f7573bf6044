/*
 * Shows a product's position attribute choices as text items. Each item whose is_design value is
 * the string "true" gets an orange background, and the rest get grey. It inflates the same rule
 * layout as ProductDetailAdapter, one view per position cached in lmap. setCount replaces the list
 * and requests a redraw while keeping those cached views.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.ProductDetailVo;

import java.util.HashMap;
import java.util.List;

public class RuleAdapter extends BaseAdapter {

    private List<ProductDetailVo.ProdDetailBean.PositionAttrBean.ChildrenBean> list;
    private Context context;

    private HashMap<Integer, View> lmap = new HashMap<>();

    public RuleAdapter(Context context,List<ProductDetailVo.ProdDetailBean.PositionAttrBean.ChildrenBean> list){
        this.context=context;
        this.list=list;
    }

    public void setCount(Context context,List<ProductDetailVo.ProdDetailBean.PositionAttrBean.ChildrenBean> product_detail_list){
        this.context=context;
        this.list=product_detail_list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list==null?0: list.size();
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
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.adapter_rule_layout, null);

            mViewHolder.rule_text = (TextView) v.findViewById(R.id.rule_text);

            lmap.put(position, v);
            v.setTag(mViewHolder);
        } else {
            v = lmap.get(position);
            mViewHolder = (ViewHolder) v.getTag();
        }
        // is_design is compared as text, so only the exact lowercase string "true" selects orange,
        // and "TRUE" or an empty value falls to grey. The call throws NullPointerException if the
        // value is null.
        if (list.get(position).getIs_design().equals("true")){
            mViewHolder.rule_text.setBackgroundResource(R.drawable.orange_point);
        }else {
            mViewHolder.rule_text.setBackgroundResource(R.drawable.gray_point);
        }
        // Text is rebound on every call because the cached view may have shown a different item at
        // this position before setCount.
        mViewHolder.rule_text.setText(list.get(position).getAttr_name());



        return v;
    }

    class ViewHolder {

        public TextView rule_text;
    }
}
