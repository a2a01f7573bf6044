package com.ui.common.mylibrary.update_pic;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片：选中或拍下的图片路径，按选择的先后
 */
public class MyAdapter {
	public static List<String> mSelectedImage = new ArrayList<String>();
}
