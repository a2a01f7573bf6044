package com.dornelor.app.garb;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博客户端 分享回调
 */
public class WBShareActivity extends WBShareCallBackActivity{
}
