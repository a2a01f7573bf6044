/*
 * Feeds a list widget one row per address record, showing name, phone, full address and a
 * default-address marker. Rows are inflated once per position and cached in a map, so the widget's
 * convertView goes unused and each getView call only rebinds the cached row from the current list.
 * Taps on a row's edit area are passed by position to the listener set through
 * setAppsEditAddressListener.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.AddressListVo;

import java.util.HashMap;
import java.util.List;

/**
 * 地址管理的adapter
 */
public class AddressManageAdapter extends BaseAdapter {

    private List<AddressListVo.RowsBean> list;
    private Context mContext;
    /**
     * Row cache keyed by position; nothing removes entries, so after setCount a position keeps its
     * old view and only the bound values change.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    public AddressManageAdapter(List<AddressListVo.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }
    public void setCount(List<AddressListVo.RowsBean> list, Context mContext ) {
        this.list = list;
        this.mContext = mContext;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before data arrives.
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
        // The first request for a position inflates a row and stores its holder as the tag; later
        // requests get both back from the cache.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_address_layout, null);
            mViewHolder.name = (TextView) v.findViewById(R.id.name);
            mViewHolder.phone = (TextView) v.findViewById(R.id.phone);
            mViewHolder.default_text = (TextView) v.findViewById(R.id.default_text);
            mViewHolder.address = (TextView) v.findViewById(R.id.address);
            mViewHolder.right_write_line = (LinearLayout) v.findViewById(R.id.right_write_line);
            lmap.put(position, v);
            v.setTag(mViewHolder);
        } else {
            v = lmap.get(position);
            mViewHolder = (ViewHolder) v.getTag();
        }
        // Only the exact string "1" shows the marker; any other value hides it, which also resets
        // a cached row that was marked before.
        if (list.get(position).getIs_default().equals("1")){
            mViewHolder.default_text.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.default_text.setVisibility(View.GONE);
        }
        mViewHolder.name.setText(list.get(position).getAccept_name());
        mViewHolder.phone.setText(list.get(position).getTelphone());
        mViewHolder.address.setText(list.get(position).getFull_address());
        mViewHolder.right_write_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so it may be registered after rows are
                // built; with none set the tap does nothing.
                if(mAppsEditAddressListener!=null){
                    mAppsEditAddressListener.editAddress(position);
                }
            }
        });
        return v;
    }
    class ViewHolder {
        public TextView name;
        public TextView default_text;
        public TextView phone;
        public TextView address;
        public LinearLayout right_write_line;
    }

    public interface AppsEditAddressListener {
        public void editAddress(int position);
    }

    private  AppsEditAddressListener mAppsEditAddressListener;

    public void setAppsEditAddressListener(AppsEditAddressListener  mAppsEditAddressListener) {
        this.mAppsEditAddressListener = mAppsEditAddressListener;
    }

}
