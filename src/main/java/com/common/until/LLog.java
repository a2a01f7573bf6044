/*
 * Wrappers over android.util.Log that log only while the static debug flag is true; String.valueOf
 * prints a null message as "null".
 */
package com.common.until;

import android.util.Log;

/**
 * 日志工具
 */
public class LLog {
	public static boolean debug = true;

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
