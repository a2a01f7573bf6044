package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (not the real SDK: no payment is made). The WeChat client counts as not
 * installed, so no request is sent, unless a test has set {@link #installed}; a request sent then is kept
 * in {@link #lastReq}, and the stand-in plays the client coming back: it opens the app's
 * {@code <package>.wxapi.WXPayEntryActivity} with an unpaid answer (-2, the user left the pay page), or 0
 * where a test has set {@link #paid}. Nothing is paid either way.
 */
public class WXAPIFactory {
    /** Set only by tests. */
    public static volatile boolean installed;
    /** Set only by tests. */
    public static volatile boolean paid;
    public static volatile PayReq lastReq;

    /**
     * appId is ignored, and registerApp only reports installed.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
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
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                answer.putExtra("errCode", paid ? 0 : -2);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            // Reads only the errCode extra that sendReq above put in and always answers with a
            // PayResp; the WeChat SDK instead rebuilds whatever response the WeChat client sent.
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("errCode")) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("errCode", -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
