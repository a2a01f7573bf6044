/*
 * Lists the goods of one order, showing image, name, type label, size, price and count for each
 * line. How a row is drawn depends on the item's cloth_type code. Codes "1" and "3" use the
 * catalogue name and show a fixed type label with size and count, while "2" uses the user's own
 * description and hides type, size and count. order_status is passed in with the list and kept for
 * binding. Row views are cached per position in lmap and reused on later binds, including after
 * setCount swaps the data.
 */
package com.dornelor.app.garb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.app.garb.R;
import com.dornelor.app.garb.vo.OrderListVo;

import java.util.HashMap;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private List<OrderListVo.RowsBean.OrderGoodVecBean> list;
    private Context mContext;
    /**
     * Status of the order these goods belong to. It is only compared with "6" during binding, and
     * it must be non-null when any item has cloth_type "2", since equals is called on it.
     */
    private String order_status;

    private HashMap<Integer, View> lmap=new HashMap<>();

    public ProductListAdapter(Context context,List<OrderListVo.RowsBean.OrderGoodVecBean> list,String order_status){
        this.mContext=context;
        this.list=list;
        this.order_status=order_status;
    }

    public void setCount(Context context,List<OrderListVo.RowsBean.OrderGoodVecBean> list,String order_status){
        this.mContext=context;
        this.list=list;
        this.order_status=order_status;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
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
        if (lmap.get(position)==null){
            mViewHolder=new ViewHolder();
            v= LayoutInflater.from(mContext).inflate(R.layout.adapter_productlist_layout,null);
            mViewHolder.product_image=(ImageView) v.findViewById(R.id.product_image);
            mViewHolder.product_name=(TextView)v.findViewById(R.id.product_name);
            mViewHolder.type=(TextView)v.findViewById(R.id.type);
            mViewHolder.size=(TextView)v.findViewById(R.id.size);
            mViewHolder.price=(TextView) v.findViewById(R.id.price);
            mViewHolder.num=(TextView)v.findViewById(R.id.num);
            lmap.put(position,v);
            v.setTag(mViewHolder);
        }else {
            v=lmap.get(position);
            mViewHolder=(ViewHolder)v.getTag();
        }
        // The raw type code is written first. A non-empty code other than "1", "2" or "3"
        // therefore shows the code itself, and name and visibility stay as the layout or an
        // earlier bind left them.
        mViewHolder.type.setText(list.get(position).getCloth_type());
        // Null and empty codes skip all type handling, so the name field is not set on this bind.
        if (list.get(position).getCloth_type()!=null&& !list.get(position).getCloth_type().equals("")){
            if (list.get(position).getCloth_type().equals("1")){
                mViewHolder.product_name.setText(list.get(position).getCloth_name());
                mViewHolder.type.setText("普通定制");
                mViewHolder.type.setVisibility(View.VISIBLE);
                mViewHolder.size.setVisibility(View.VISIBLE);
                mViewHolder.num.setVisibility(View.VISIBLE);
            }else if (list.get(position).getCloth_type().equals("2")){
                mViewHolder.product_name.setText(list.get(position).getUser_intro_cloth());
                mViewHolder.type.setVisibility(View.GONE);
                mViewHolder.size.setVisibility(View.GONE);
                mViewHolder.type.setText("自由定制");
                if (order_status.equals("6")){
                    mViewHolder.product_name.setText(list.get(position).getUser_intro_cloth());
                    mViewHolder.price.setVisibility(View.VISIBLE);
                }else {
                    mViewHolder.product_name.setText(list.get(position).getUser_intro_cloth());
                    mViewHolder.price.setVisibility(View.VISIBLE);
                }
            }else if (list.get(position).getCloth_type().equals("3")){
                mViewHolder.product_name.setText(list.get(position).getCloth_name());
                mViewHolder.type.setText("设计师推荐");
                mViewHolder.type.setVisibility(View.VISIBLE);
                mViewHolder.size.setVisibility(View.VISIBLE);
                mViewHolder.num.setVisibility(View.VISIBLE);
            }
        }
        Glide.with(mContext)
                .load(list.get(position).getCover())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mViewHolder.product_image);
        // This check runs after the type branches and settles size and count visibility for every
        // item. For example, code "3" shows both, code "2" hides both, and an unknown or empty
        // code shows them.
        if ("2".equals(list.get(position).getCloth_type())){
            mViewHolder.size.setVisibility(View.GONE);
            mViewHolder.num.setVisibility(View.GONE);
        }else {
            mViewHolder.size.setVisibility(View.VISIBLE);
            mViewHolder.num.setVisibility(View.VISIBLE);
        }
        // An empty sale price is shown as a zero amount. Any other value is shown as given after
        // the currency sign, with no formatting, so "128" becomes ￥128.
        if (list.get(position).getSale_price().equals("")){
            mViewHolder.price.setText("￥0.00");
        }else {
            mViewHolder.price.setText("￥"+list.get(position).getSale_price());
        }
        // Size and count get fixed prefixes. The count is displayed as x followed by nums, so 2
        // becomes x2.
        mViewHolder.size.setText("尺码："+list.get(position).getSize());
        mViewHolder.num.setText("x"+list.get(position).getNums());
        return v;
    }

    class ViewHolder{
        public ImageView product_image;
        public TextView product_name;
        public TextView type;
        public TextView size;
        public TextView price;
        public TextView num;
    }
}
