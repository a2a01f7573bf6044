/*
 * Lists design entries, each row with a cover picture, the cloth name, and edit and delete areas.
 * Taps on those areas go to an AppsMyDesignListener along with the row's position, so the caller
 * decides what edit and delete do. Rows are inflated once per position and cached in lmap, and
 * each getView call binds the picture, the name and both click handlers again. setCount swaps the
 * data and context, then notifies the AdapterView.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.MyDesignVo;

import java.util.HashMap;
import java.util.List;

public class MyDesignAdapter extends BaseAdapter{
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private List<MyDesignVo.RowsBean> list;
    private Context context;


    public MyDesignAdapter(Context context, List<MyDesignVo.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCount(Context context, List<MyDesignVo.RowsBean> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Set through setAppsMyDesignListener before the user can tap; both click handlers call it
     * with no null check.
     */
    private AppsMyDesignListener mAppsMyDesignListener;
    public void setAppsMyDesignListener (AppsMyDesignListener appsMyDesignListener) {
        this.mAppsMyDesignListener = appsMyDesignListener;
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
        // The cache by position, not convertView, decides whether a new row is inflated; a cached
        // row keeps its ViewHolder in the tag.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_my_design_layout, null);
            mViewHolder.mydesign_imageview = (ImageView)view.findViewById(R.id.mydesign_imageview);
            mViewHolder.product_name = (TextView)view.findViewById(R.id.product_name);
            mViewHolder.edit_line = (LinearLayout)view.findViewById(R.id.edit_line);
            mViewHolder.del_line = (LinearLayout)view.findViewById(R.id.del_line);
            lmap.put(position, view);
            view.setTag(mViewHolder);
        }
        else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Glide crops the cover to fill the view and caches both the original and the resized
        // picture on disk.
        Glide.with(context).load(list.get(position).getCover()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into( mViewHolder.mydesign_imageview);
        mViewHolder.product_name.setText(list.get(position).getCloth_name());
        // Handlers are replaced on every call, so the captured position always matches the row
        // just bound, even for a cached view.
        mViewHolder.edit_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsMyDesignListener.onEditLine(position);
            }
        });
        mViewHolder.del_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsMyDesignListener.onDelLine(position);
            }
        });
        return view;
    }

    class ViewHolder {
        public ImageView mydesign_imageview;
        public TextView product_name;
        public LinearLayout edit_line;
        public LinearLayout del_line;
    }
    /**
     * Both callbacks receive the adapter position, an index into the list last passed in.
     */
    public interface AppsMyDesignListener {
        void onEditLine(int position);
        void onDelLine(int position);
    }
}
