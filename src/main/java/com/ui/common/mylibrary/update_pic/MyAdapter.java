/*
 * Backs a grid of image files given as paths. getView loads each path with Glide into a
 * centre-cropped thumbnail and shows the check mark when that path is in the static mSelectedImage
 * list, which all instances share.
 */
package com.ui.common.mylibrary.update_pic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ui.common.mylibrary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片的网格：每张图片，已选的打勾。
 * 已选图片：选中或拍下的图片路径，按选择的先后
 */
public class MyAdapter extends BaseAdapter {
	/**
	 * Static, so selections outlive any one adapter or screen; it changes only where other code
	 * adds or removes paths, and a grid shows such a change only when it redraws.
	 */
	public static List<String> mSelectedImage = new ArrayList<String>();

	private Context context;
	private List<String> pics;

	public MyAdapter(Context context, List<String> pics) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call, so convertView is never reused.
		View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_choose_pic_layout, null);
		ImageView choose_pic_imageview = (ImageView) itemView.findViewById(R.id.choose_pic_imageview);
		Glide.with(context).load(new File(pics.get(position))).centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(choose_pic_imageview);
		itemView.findViewById(R.id.choose_pic_check).setVisibility(mSelectedImage.contains(pics.get(position)) ? View.VISIBLE : View.GONE);
		return itemView;
	}
}
