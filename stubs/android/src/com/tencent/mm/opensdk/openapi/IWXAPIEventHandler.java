package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK's handler of the answers that the WeChat client brings back to the app. */
public interface IWXAPIEventHandler {
    /**
     * Only onResp is declared; the WeChat SDK's handler also has onReq.
     */
    void onResp(BaseResp resp);
}
