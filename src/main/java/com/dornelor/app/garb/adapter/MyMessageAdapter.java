/*
 * Lists message rows, each showing a creation date, a bracketed title and the body text of one
 * message entry. setCount replaces the entries and the inflation context and asks the list to
 * redraw. Row views are cached by position in a map rather than taken from convertView. Every
 * getView call rewrites all three texts, so a cached row always reflects the current list.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.MessageVo;

import java.util.HashMap;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageVo.RowsBean> list;
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    public MyMessageAdapter(Context context, List<MessageVo.RowsBean> list){
        this.context = context;
        this.list = list;
    }
    /**
     * Replaces both the list and the context; the cached row views stay, and only rows inflated
     * later use the new context.
     */
    public void setCount(Context context, List<MessageVo.RowsBean> list){
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View view;
        if(lmap.get(position) == null){
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_my_message_layout, null);
            mViewHolder.message_date = (TextView)view.findViewById(R.id.message_date);
            mViewHolder.message_text = (TextView)view.findViewById(R.id.message_text);
            mViewHolder.message_description = (TextView)view.findViewById(R.id.message_description);
            lmap.put(position,view);
            view.setTag(mViewHolder);
        }else{
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.message_date.setText(list.get(position).getCreate_date());
        // The title is wrapped in square brackets, so a title "Notice" is shown as "[Notice]".
        mViewHolder.message_text.setText("["+list.get(position).getTitle()+"]");
        mViewHolder.message_description.setText(list.get(position).getContent());
        return view;
    }
    class ViewHolder{
        public TextView message_date;
        public TextView message_text;
        public TextView message_description;
    }
}
