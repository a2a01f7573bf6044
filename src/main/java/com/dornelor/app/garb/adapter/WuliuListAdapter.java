/*
 * Lists courier company names from WuliuVo rows, one text row per entry. setCount swaps the rows
 * and redraws, and a recycled row only has its deliver_name text replaced.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.WuliuVo;

import java.util.List;

/**
 * 物流公司的列表
 */
public class WuliuListAdapter extends BaseAdapter {
    private Context mContext;
    private List<WuliuVo.RowsBean> list;

    public WuliuListAdapter(Context mContext, List<WuliuVo.RowsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Swaps context and rows, then notifyDataSetChanged makes the list redraw from the new data.
     */
    public void setCount(Context mContext, List<WuliuVo.RowsBean> list) {
        this.mContext = mContext;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when there is no view to reuse. Either way the name is set
        // below, so a recycled row never keeps an old company.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_wuliu_company_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.deliver_name)).setText(list.get(position).getDeliver_name());
        return convertView;
    }
}
