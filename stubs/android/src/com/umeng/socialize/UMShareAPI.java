package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK's third-party sign-in (not the real SDK: no platform is reached).
 * Signing in on a platform always succeeds with that platform's test account, so that the app runs on to
 * its own server calls.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * No platform screen opens and onComplete is posted to the main looper; in Umeng, a sign-in's
     * result comes back through onActivityResult.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        data.put("uid", account(platform));
        data.put("access_token", "token-" + account(platform));
        main.post(new Runnable() {
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /** The profile of the platform's test account, under the keys each platform answers with. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> info = new HashMap<String, String>();
        String id = account(platform);
        info.put("openid", id);
        info.put("id", id);
        info.put("unionid", "union-" + id);
        info.put("screen_name", "test " + platform.name().toLowerCase());
        info.put("profile_image_url", "");
        info.put("gender", "男");
        info.put("sex", "1");
        info.put("province", "浙江");
        info.put("city", "杭州");
        info.put("location", "浙江 杭州");
        info.put("country", "中国");
        info.put("language", "zh_CN");
        main.post(new Runnable() {
            public void run() {
                listener.onComplete(platform, 2, info);
            }
        });
    }

    /**
     * Empty, since answers are posted directly; in Umeng, the app forwards its results here to
     * finish a sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String account(SHARE_MEDIA platform) {
        return "test-" + platform.name().toLowerCase();
    }
}
