/*
 * Shows a category list as rows sized to the screen height, each with a name, an icon and a
 * background derived from the row's item_gbk value. Rows are inflated once per position and kept
 * in lmap, so a position seen before gets its stored view back and only the binding steps run
 * again. setCount swaps the list and context and asks for a redraw, and getCount treats a null
 * list as empty.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.until.CheckUntil;
import com.dornelor.app.garb.vo.ClothesListVo;

import java.util.HashMap;
import java.util.List;

public class LeftFragmentAdapter extends BaseAdapter {
    private List<ClothesListVo.RowsBean> list;
    /**
     * Holds one view per position for the adapter's whole life; entries are never removed, even
     * when setCount brings a shorter list, and a stored row is re-bound with whatever item now
     * sits at its position.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private Context mContext;


    public LeftFragmentAdapter(List<ClothesListVo.RowsBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setCount(List<ClothesListVo.RowsBean> list,Context mContext) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder mViewHolder;
        // The position lookup in lmap decides whether to inflate; convertView from the AdapterView
        // is not consulted.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_left_fragment_layout, null);
            mViewHolder.item_rela = (RelativeLayout) view.findViewById(R.id.item_rela);
            mViewHolder.left_name = (TextView) view.findViewById(R.id.left_name);
            mViewHolder.left_icon = (ImageView) view.findViewById(R.id.left_icon);
            mViewHolder.back_image = (ImageView)view.findViewById(R.id.back_image);
            lmap.put(position, view);
            view.setTag(mViewHolder);
        }
        else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        // each item takes an eighth of the screen height
        int screenHeight = CheckUntil.getScreenHeight(mContext);
        // Example: a 1920-pixel screen gives 1920 / 8 = 240, and the row is then laid out 240 - 8
        // = 232 pixels tall; integer division drops any remainder.
        int itemHeight = screenHeight / 8;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight - 8);
        mViewHolder.item_rela.setLayoutParams(params);
       // item_gbk must be a hex color without the leading '#'; for example "FF8800" becomes
       // "#FF8800". Color.parseColor throws IllegalArgumentException on text it cannot parse.
       mViewHolder.back_image.setBackgroundColor(Color.parseColor("#"+list.get(position).getItem_gbk()));
        Glide.with(mContext).load(list.get(position).getCate_icon()).into(mViewHolder.left_icon);
        Glide.with(mContext).load(list.get(position).getItem_gbk()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into( mViewHolder.back_image);
        // The name is written on every call, so a cached row shows the current list's item after
        // setCount.
        mViewHolder.left_name.setText(list.get(position).getCate_name());
        return view;
    }

    class ViewHolder {

        public TextView left_name;
        public ImageView left_icon;
        public ImageView back_image;
        public RelativeLayout item_rela;
    }
}
