package com.dornelor.app.garb.app;

/**
 * 上传图片时的路径
 */
public class Save {
	/** 拍照得到的图片 */
	public static String photoPhoto = "";
	/** 要上传的图片 */
	public static String upImagePath = "";
}
