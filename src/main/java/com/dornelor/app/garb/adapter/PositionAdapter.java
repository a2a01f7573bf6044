/*
 * Lists position attributes, each with a colored dot and a name. The dot follows the is_design
 * flag, and the info flag, when set, forces an orange dot and an orange name. Row views are cached
 * per position in lmap and rebound on every getView.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.ClothesDetailVo;

import java.util.HashMap;
import java.util.List;

public class PositionAdapter extends BaseAdapter {

    private List<ClothesDetailVo.ProdDetailBean.PositionAttrBean> list;
    private Context context;
    /**
     * Row views keyed by position, built once and never cleared, not even by setCount.
     */
    private HashMap<Integer, View> lmap=new HashMap<Integer, View>();
    public PositionAdapter(Context context, List<ClothesDetailVo.ProdDetailBean.PositionAttrBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps context and list and redraws; cached row views are rebound, not rebuilt.
     */
    public void setCount(Context context,List<ClothesDetailVo.ProdDetailBean.PositionAttrBean> list) {
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // The framework's convertView is ignored; reuse comes only from lmap.
        if (lmap.get(position)==null){
            mViewHolder = new ViewHolder();
            View mView = LayoutInflater.from(context).inflate(R.layout.adapter_position_layout, null);
            mViewHolder.choose_position_imageview= (ImageView) mView.findViewById(R.id.choose_position_imageview);
            mViewHolder.position_name= (TextView) mView.findViewById(R.id.position_name);
            lmap.put(position,mView);
            mView.setTag(mViewHolder);
            convertView = mView;
        }else{
            convertView = lmap.get(position);
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // This check sets the dot first and the isInfo check below can override it. Examples:
        // is_design "true" with info false gives an orange dot and black_two name; "false" with
        // info true gives an orange dot and orange name; both off gives a gray dot and black_two
        // name.
        if (list.get(position).getIs_design().equals("true")){
            mViewHolder.choose_position_imageview.setBackgroundResource(R.drawable.orange_point);
        }else{
            mViewHolder.choose_position_imageview.setBackgroundResource(R.drawable.gray_point);
        }
        if (list.get(position).isInfo()){
            mViewHolder.position_name.setTextColor(context.getResources().getColor(R.color.orange));
            mViewHolder.choose_position_imageview.setBackgroundResource(R.drawable.orange_point);
        }else{
            // The name color is set in both branches because a cached view may still carry orange
            // from an earlier bind.
            mViewHolder.position_name.setTextColor(context.getResources().getColor(R.color.black_two));
        }
        mViewHolder.position_name.setText(list.get(position).getAttr_name());
        return convertView;
    }
    class ViewHolder{
        public ImageView choose_position_imageview;
        public TextView position_name;
    }
}
