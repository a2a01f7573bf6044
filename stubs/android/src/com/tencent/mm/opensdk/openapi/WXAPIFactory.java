package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK (not the real SDK: no payment is made). The WeChat client counts as not
 * installed, so no request is sent, unless a test has set {@link #installed}; a request sent then is kept
 * in {@link #lastReq}, and nothing is paid.
 */
public class WXAPIFactory {
    /** Set only by tests. */
    public static volatile boolean installed;
    public static volatile PayReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return installed;
            }

            public boolean isWXAppInstalled() {
                return installed;
            }

            public boolean isWXAppSupportAPI() {
                return installed;
            }

            public boolean sendReq(PayReq req) {
                if (!installed) {
                    return false;
                }
                lastReq = req;
                return true;
            }
        };
    }
}
