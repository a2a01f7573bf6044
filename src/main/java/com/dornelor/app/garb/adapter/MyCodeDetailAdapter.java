/*
 * Lists score detail records with the same adapter_my_code_layout and the same three text bindings
 * as MyCodeAdapter, but fed with CodeDetailVo rows. Each position's row is inflated once, kept in
 * lmap with its ViewHolder as the tag, and refilled on each getView call. setCount replaces the
 * list and context and asks for a redraw.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.CodeDetailVo;

import java.util.HashMap;
import java.util.List;

public class MyCodeDetailAdapter extends BaseAdapter {

    private List<CodeDetailVo.RowsBean> list;
    private Context mContext;
    /**
     * Never cleared, so a row inflated for a position stays cached; after setCount with new data
     * it is reused and refilled.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public MyCodeDetailAdapter(List<CodeDetailVo.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setCount(List<CodeDetailVo.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it identifies a slot in the list, not a particular
        // record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder mViewHolder;
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_code_layout, null);
            mViewHolder.code_name = (TextView) view.findViewById(R.id.code_name);
            mViewHolder.code_date = (TextView) view.findViewById(R.id.code_date);
            mViewHolder.code_num = (TextView) view.findViewById(R.id.code_num);
            lmap.put(position, view);
            view.setTag(mViewHolder);
        } else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Tip, date and score are written on each call, overwriting whatever the cached row showed
        // before.
        mViewHolder.code_name.setText(list.get(position).getScore_type_tip());
        mViewHolder.code_date.setText(list.get(position).getCreate_date());
        mViewHolder.code_num.setText(list.get(position).getScore());

        return view;
    }
    class ViewHolder {

        public TextView code_name;
        public TextView code_date;
        public TextView code_num;
    }
}
