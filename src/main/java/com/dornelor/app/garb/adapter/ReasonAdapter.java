/*
 * Shows a plain list of reason strings. Each row inflates adapter_reason_layout once, and when a
 * row is recycled only its reason_name text is replaced.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelor.app.garb.R;

import java.util.List;

/**
 * 售后原因的列表
 */
public class ReasonAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public ReasonAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown. getItem and getView are only reached
        // once rows exist, and they assume a non-null list.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_reason_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.reason_name)).setText(list.get(position));
        return convertView;
    }
}
