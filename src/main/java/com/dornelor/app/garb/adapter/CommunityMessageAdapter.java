/*
 * Lists community messages, each showing the sender's avatar, name and time, a cover image, and
 * either the message text or a like area. Rows are inflated once per position and cached in a map
 * that is never cleared. Later calls for a position rebind that same view with the current list
 * entry, and convertView is ignored. setCount swaps the context and list and triggers a redraw.
 * Whether the text or the like area shows depends only on the entry's give-good field.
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
import com.dornelor.app.garb.view.AppsCustomImageView;
import com.dornelor.app.garb.vo.CommunityMessageVo;

import java.util.HashMap;
import java.util.List;

public class CommunityMessageAdapter extends BaseAdapter {
    /**
     * Position-to-row cache kept across calls and list swaps; a position keeps its first view even
     * after setCount supplies new data.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private Context context;
    private List<CommunityMessageVo.RowsBean> list;

    public CommunityMessageAdapter(Context context, List<CommunityMessageVo.RowsBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public void setCount(Context context, List<CommunityMessageVo.RowsBean> list) {
        this.context = context;
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        View itemView = null;
        ViewHolder mViewHolder = null;
        // The first visit to a position inflates and caches the row; the else branch reuses it
        // along with the holder stored in its tag.
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_community_message_layout,
                    null);
            mViewHolder.community_message_headImage = (AppsCustomImageView)
                    itemView.findViewById(R.id.community_message_headImage);
            mViewHolder.user_name = (TextView) itemView.findViewById(R.id.user_name);
            mViewHolder.comm_msg_time = (TextView) itemView.findViewById(R.id.comm_msg_time);
            mViewHolder.content = (TextView) itemView.findViewById(R.id.content);
            mViewHolder.message_image = (ImageView) itemView.findViewById(R.id.message_image);
            mViewHolder.good_rela = (LinearLayout) itemView.findViewById(R.id.good_rela);
            lmap.put(position, itemView);
            itemView.setTag(mViewHolder);
        } else {
            itemView = lmap.get(position);
            mViewHolder = (ViewHolder) itemView.getTag();
        }

        mViewHolder.user_name.setText(list.get(position).getUser_name());
        mViewHolder.comm_msg_time.setText(list.get(position).getCreate_date());
        mViewHolder.content.setText(list.get(position).getContext());
        // An empty give-good value shows the text and hides the like area; any other value does
        // the reverse. The field is compared with equals, so it must not be null.
        if (list.get(position).getGive_good().equals("")) {
            mViewHolder.content.setVisibility(View.VISIBLE);
            mViewHolder.good_rela.setVisibility(View.GONE);
        } else {
            mViewHolder.content.setVisibility(View.GONE);
            mViewHolder.good_rela.setVisibility(View.VISIBLE);
        }


        // Both images are reloaded on every bind, so a cached row picks up the current entry's
        // avatar and cover.
        Glide.with(context).load(list.get(position).getUser_avatar())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mViewHolder.community_message_headImage);
        Glide.with(context).load(list.get(position).getCover())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mViewHolder.message_image);
        return itemView;
    }

    /**
     * Holds the row's child views, stored as the row's tag.
     */
    class ViewHolder {
        public AppsCustomImageView community_message_headImage;
        public TextView user_name;
        public TextView comm_msg_time;
        public TextView content;
        public ImageView message_image;
        public LinearLayout good_rela;
    }
}
