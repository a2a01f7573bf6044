/*
 * Payment settings held as non-final static strings, so any code can reassign them.
 */
package com.dornelor.app.garb.wxpay;

public class Constants {
	public static String APP_ID = "YOUR_WX_APP_ID";
	public static String MCH_ID = "YOUR_MCH_ID";
	public static String API_KEY = "YOUR_API_KEY";
}
