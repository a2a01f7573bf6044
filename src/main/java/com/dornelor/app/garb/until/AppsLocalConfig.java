/*
 * Stores and reads single string values in private SharedPreferences files picked by name. Values
 * pass through String.valueOf on save and always come back as Strings from readConfig, so a saved
 * 5 reads back as "5". CheckUntil.showError uses saveConfig to blank stored login values.
 */
package com.dornelor.app.garb.until;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置：按文件名和键保存在SharedPreferences里
 */
public class AppsLocalConfig {
	/** 字符串类型 */
	public static final int TYPE_STRING = 5;

	/**
	 * 读取配置
	 * @param fileName 文件名
	 * @param key 键
	 * @param defaultValue 没有时的默认值
	 * @param type 值的类型（TYPE_STRING：字符串）
	 */
	public static Object readConfig(Context context, String fileName, String key, Object defaultValue, int type) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A null default stays null instead of becoming the text "null". A missing key yields the
		// default as converted by String.valueOf.
		return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
	}

	/**
	 * 保存配置
	 * @param fileName 文件名
	 * @param key 键
	 * @param value 值
	 * @param type 值的类型（TYPE_STRING：字符串）
	 * @param now 是否立即写入
	 */
	public static void saveConfig(Context context, String fileName, String key, Object value, int type, boolean now) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		// Null is stored as an empty string, so reading that key back returns "" and not the
		// caller's default.
		editor.putString(key, value == null ? "" : String.valueOf(value));
		// commit writes to disk before returning. apply writes in the background, though later
		// reads already see the new value.
		if (now) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
