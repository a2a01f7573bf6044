package com.umeng.socialize.media;

import android.app.Activity;

/** Stand-in for the Umeng social SDK's Weibo share callback screen: an empty activity. */
public class WBShareCallBackActivity extends Activity {
}
