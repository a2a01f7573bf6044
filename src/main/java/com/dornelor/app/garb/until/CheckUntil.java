/*
 * Small shared helpers: screen size from display metrics, checks for phone numbers and passwords,
 * MD5 hashing, an external storage check and downsampled image loading. showError is the one path
 * that changes state. On the session-expired status it blanks the stored login through
 * AppsLocalConfig, then opens the login screen.
 */
package com.dornelor.app.garb.until;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * 校验与通用工具
 */
public class CheckUntil {
	/** 会话失效的状态 */
	public static final String NO_SESSION = "10000";

	public static int getScreenWidth(Context context) {
		// Pixel sizes follow the current display orientation, so width and height swap when the
		// device rotates.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** 11位大陆手机号 */
	public static boolean isMobileNO(String mobile) {
		// Requires exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. A string
		// whose second digit is 2, or with only 10 digits, is rejected. Null returns false instead
		// of throwing.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 至少8位字符的密码 */
	public static boolean isPassWordNo(String password) {
		// Counts UTF-16 chars and sets no rule on content: any 7-character string fails and any
		// 8-character one passes.
		return password != null && password.length() >= 8;
	}

	/** 32位小写MD5 */
	public static String getEncodeByMD5(String str) {
		try {
			// A null str throws inside the try and comes out wrapped in IllegalStateException, as
			// do the algorithm and encoding exceptions.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns negative bytes positive, and %02x pads to two digits, so
				// -1 becomes "ff" and 10 becomes "0a". The 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 读取图片
	 * @param inSampleSize 缩小的倍数，用来加载小图
	 */
	public static Bitmap readPictureFroSDK(String path, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A value of 4 decodes a quarter of the width and height, about a sixteenth of the pixels.
		// decodeFile returns null when the file can't be decoded.
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 处理服务器返回的非成功状态：会话失效时清除登录信息并去登录，其他情况提示desc
	 */
	public void showError(Context context, String status, String desc) {
		// The session case is handled first and desc is still shown afterwards, so an expired
		// session gives both the login screen and the toast.
		if (NO_SESSION.equals(status)) {
			// commit is used so the blanked user_id and sessionid are written before the login
			// screen starts.
			AppsLocalConfig.saveConfig(context, "user_id", "user_id", "", AppsLocalConfig.TYPE_STRING, true);
			AppsLocalConfig.saveConfig(context, "sessionid", "sessionid", "", AppsLocalConfig.TYPE_STRING, true);
			Intent intent = new Intent();
			intent.setClassName(context, "com.dornelor.app.garb.activity.LoginActivity");
			// Needed because context may not be an Activity, and starting an activity from another
			// kind of context without a new task throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		if (desc != null && desc.length() > 0) {
			Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
		}
	}
}
